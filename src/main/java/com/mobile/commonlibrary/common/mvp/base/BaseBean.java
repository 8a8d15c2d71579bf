/*
 * Holds the ret code a server answer carries; modifyPwd reports it through NetCallback<BaseBean>.
 */
package com.mobile.commonlibrary.common.mvp.base;

/**
 * The result code every server answer carries.
 */
public class BaseBean {
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
