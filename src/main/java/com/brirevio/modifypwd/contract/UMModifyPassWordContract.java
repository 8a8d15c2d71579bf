/*
 * Declares the model side of a password change: modifyPwd takes the old and new password and
 * reports through a NetCallback.
 */
package com.brirevio.modifypwd.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;

public interface UMModifyPassWordContract {

    interface Model {
        void modifyPwd(String oldPassword, String password, NetCallback<BaseBean> netCallback);
    }
}
