/*
 * Sends a password change for the stored user through TDDataSDK and turns the SDK's reply into a
 * BaseBean for the caller's NetCallback. modifyPwd reads the logged-in User from the application
 * context. It may derive an extra encrypted copy of the new password keyed by the user's
 * weChatKey, then passes everything to modifyUserPwd along with a listener. That listener reads
 * the reply's "ret" field on success, and reports onFailed("") for an empty reply, unparsable JSON
 * or an SDK failure.
 */
package com.brirevio.modifypwd.model;

import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.tiandy.bclloglibrary.core.BCLLog;
import com.brirevio.modifypwd.contract.UMModifyPassWordContract;

import org.json.JSONException;
import org.json.JSONObject;

public class UMModifypassWordModel implements UMModifyPassWordContract.Model {

    private static final String TAG = "\u3010BCLI-UserModule\u3011";

    @Override
    public void modifyPwd(String oldPassword, String password, NetCallback<BaseBean> netCallback) {

        // Both passwords are logged only as the output of getAesEncrypt, never as the raw
        // arguments.
        BCLLog.i(TAG, "modifyPwd start params: oldPassword=" + TDDataSDK.getInstance().getAesEncrypt(oldPassword)
                +", password="+TDDataSDK.getInstance().getAesEncrypt(password)
                +", netCallback="+netCallback);
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        // Without a stored user the method returns before any request is made, and netCallback is
        // not invoked.
        if (user == null) {
            BCLLog.i(TAG,"modifyPwd user is null");
            return;
        }

        BCLLog.i(TAG,"modifyPwd->modifyUserPwd params:loginId="+user.getLoginId()+",oldPassword="+TDDataSDK.getInstance().getAesEncrypt(oldPassword)+", password="+TDDataSDK.getInstance().getAesEncrypt(password));

        String wltPassword = null;

        String weChatKey = user.getWeChatKey();

        // wltPassword stays null unless the user has a non-empty weChatKey and the new password is
        // non-empty. If AESUtil.encrypt throws, the error is logged and null is still sent.
        if(!TextUtils.isEmpty(weChatKey)){
            if(!TextUtils.isEmpty(password)){
                try {
                    wltPassword = AESUtil.encrypt(weChatKey,password);
                }catch (Exception e){
                    BCLLog.e(TAG,"AESUtil.encrypt Exception =="+e.getMessage());
                }
            }
        }

        TDDataSDK.getInstance().modifyUserPwd(user.getStrId(), user.getLoginId(), oldPassword, password,wltPassword, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i(TAG, "modifyPwd->modifyUserPwd onSuccess result:buf");
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("buf == null");
                    netCallback.onFailed("");
                    BCLLog.i(TAG, "modifyPwd->modifyUserPwd onSuccess buf is null");
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(buf);
                    // A missing or non-numeric "ret" becomes -1 and is still delivered through
                    // onSuccessed. For example, {"ret":0} yields a BaseBean with ret 0 while {}
                    // yields ret -1, so callers must read ret to tell the outcomes apart.
                    int result = answer.optInt("ret", -1);
                    BaseBean baseBean = new BaseBean();
                    baseBean.setRet(result);
                    netCallback.onSuccessed(baseBean);
                } catch (JSONException e) {
                    BCLLog.i(TAG, "modifyPwd->modifyUserPwd onSuccess exception:" + e.getMessage());
                    netCallback.onFailed("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i(TAG, "modifyPwd->modifyUserPwd onFailed result:" + result);
                // The SDK's numeric failure code only reaches the log; the caller always receives
                // an empty message.
                netCallback.onFailed("");
            }

        });
        BCLLog.i(TAG,"modifyPwd end");
    }

}
