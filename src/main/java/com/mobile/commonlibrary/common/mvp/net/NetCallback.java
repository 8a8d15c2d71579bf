/*
 * Callback for a request that ends with either a parsed answer or a failure message.
 */
package com.mobile.commonlibrary.common.mvp.net;

public interface NetCallback<T> {
    void onSuccessed(T t);

    void onFailed(String msg);
}
