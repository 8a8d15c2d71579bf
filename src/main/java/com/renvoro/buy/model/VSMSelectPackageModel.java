/*
 * Posts package-list and order requests through PayCloudHttp and turns the server's JSON into
 * listener calls on the main thread. Gson parses each answer, and its ret decides the outcome: 0
 * is accepted and any other value is a refusal. Transport failures and non-200 statuses arrive
 * through onFailure and map to the same fail callbacks as refusals. Only startPay passes the
 * message along; getPackListFail carries none.
 */
package com.renvoro.buy.model;

import com.google.gson.Gson;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;

import java.util.Map;

/**
 * Asks the pay server for the package list and places orders.
 */
public class VSMSelectPackageModel {
    /**
     * Relative path; PayCloudHttp prepends the cloud host.
     */
    private static final String URL_START_PAY = "app/order/create";

    /**
     * ret 0 gives the list; a refusal or a failed request gives getPackListFail.
     */
    public void getPackageList(Map<String, String> header, String jsonBody, final VSMSelectPackageContract.VSMSelectPackageListener listener) {
        PayCloudHttp.post(PayConstant.URL_PACKAGE_LIST, header, jsonBody, null, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                ResponsePackage responsePackage = new Gson().fromJson(response, ResponsePackage.class);
                // Only ret 0 counts as success; an accepted answer with an empty list still goes
                // to getPackListSuccess.
                if (responsePackage.getRet() == 0) {
                    listener.getPackListSuccess(responsePackage);
                } else {
                    listener.getPackListFail();
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.getPackListFail();
            }
        });
    }

    /**
     * An accepted free order gives startPayFreeSuccess, an accepted paid one startPaySuccess with
     * its prepay id; a refusal gives startPayFail with the server's message, a failed request
     * with the failure.
     */
    public void startPay(Map<String, String> header, String jsonBody, final VSMSelectPackageContract.VSMSelectPackageListener listener) {
        PayCloudHttp.post(URL_START_PAY, header, jsonBody, null, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                OrderAnswer answer = new Gson().fromJson(response, OrderAnswer.class);
                // ret is checked before free, so a refused order never reaches the free flag. For
                // example, ret 0 with free true gives startPayFreeSuccess(msg) and ignores
                // prepayId.
                if (answer.ret != 0) {
                    listener.startPayFail(answer.msg);
                } else if (answer.free) {
                    listener.startPayFreeSuccess(answer.msg);
                } else {
                    listener.startPaySuccess(answer.prepayId, answer.productName);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.startPayFail(msg);
            }
        });
    }

    /** The pay server's answer to an order. */
    private static class OrderAnswer {
        /**
         * Gson fills these by field name, and a missing key keeps the Java default, so an absent
         * ret reads as 0 and an absent free as false.
         */
        int ret;
        String msg;
        boolean free;
        String prepayId;
        String productName;
    }
}
