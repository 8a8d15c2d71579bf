/*
 * Callback pair for requests whose answer stays raw text, as in IVSMProvider's simple order call
 * and date change.
 */
package com.mobile.commonlibrary.common.mvp.net.otherInterface;

/**
 * Receives a request's raw answer, or the reason it failed, on the main thread.
 */
public interface StringCallback {

    void onSuccess(String response);

    void onFailure(String msg);
}
