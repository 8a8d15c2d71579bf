/*
 * Posts a host's active-cloud-orders query and a device's date change to the pay server through
 * PayCloudHttp. Both getActive overloads start from the same hostId and deviceId body built by
 * activeBody. The listener overload adds isCheckPrice, parses the answer as HostPayState and
 * branches on ret. The callback overload passes the raw text on and tags the request. All results
 * arrive on the main thread.
 */
package com.renvoro.manager.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.renvoro.buy.model.PayCloudHttp;

import java.util.Map;

/**
 * Asks the pay server for a host's active cloud orders and changes a device's service date.
 */
public class VSMCloudStorageModel {
    private static final String URL_ORDER_ACTIVE = "app/order/active";
    private static final String URL_CHANGE_DATE = "app/order/changeDate";

    public void getActive(String hostId, Map<String, String> header, String deviceId, boolean isCheckPrice, final VSMCloudStorageContract.VSMCloudStorageListener listener) {
        JsonObject body = activeBody(hostId, deviceId);
        // Only this overload sends isCheckPrice; the raw overload leaves the key out entirely.
        body.addProperty("isCheckPrice", isCheckPrice);
        PayCloudHttp.post(URL_ORDER_ACTIVE, header, body.toString(), null, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                HostPayState hostPayState = new Gson().fromJson(response, HostPayState.class);
                // ret 0 is success; any other ret reports the server's msg. Transport or non-200
                // failures report PayCloudHttp's message through the same fail callback.
                if (hostPayState.getRet() == 0) {
                    listener.onGetCloudOrderActiveSuccess(hostPayState);
                } else {
                    listener.onGetCloudOrderActiveFail(hostPayState.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onGetCloudOrderActiveFail(msg);
            }
        });
    }

    /**
     * The same request, its raw answer handed to the callback.
     */
    public void getActive(String hostId, Map<String, String> header, String deviceId, StringCallback callback, Object tag) {
        PayCloudHttp.post(URL_ORDER_ACTIVE, header, activeBody(hostId, deviceId).toString(), tag, callback);
    }

    public void changeCloudServiceDate(Map<String, String> header, String deviceId, StringCallback callback, Object tag) {
        // Sends only deviceId, and nothing here parses the answer, so the callback sees the raw
        // body.
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceId);
        PayCloudHttp.post(URL_CHANGE_DATE, header, body.toString(), tag, callback);
    }

    /**
     * Building the body with JsonObject escapes the ids as JSON strings rather than pasting them
     * into text.
     */
    private static JsonObject activeBody(String hostId, String deviceId) {
        JsonObject body = new JsonObject();
        body.addProperty("hostId", hostId);
        body.addProperty("deviceId", deviceId);
        return body;
    }
}
