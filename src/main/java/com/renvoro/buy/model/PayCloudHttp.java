/*
 * Sends a JSON POST to the cloud pay host plus a relative path, and reports either the body text
 * or a failure message to a StringCallback. The request runs on OkHttp's own threads, and both
 * outcomes are posted back through a main-looper Handler, so callbacks may touch views. Only
 * status 200 counts as success. Any other status becomes "HTTP <code>", and a network error
 * becomes the exception's text.
 */
package com.renvoro.buy.model;

import android.os.Handler;
import android.os.Looper;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body to the cloud pay server and hands its raw answer, or the failure, to the
 * callback on the main thread. Used by both cloud-storage models.
 */
public class PayCloudHttp {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One shared client, so every call uses the same OkHttp connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String path, Map<String, String> header, String jsonBody, Object tag, final StringCallback callback) {
        Request request = new Request.Builder()
                .url(PayConstant.getCloudHost() + path)
                .headers(Headers.of(header))
                .tag(tag)
                .post(RequestBody.create(jsonBody, JSON))
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed here on the network thread; the posted
                // lambdas carry only the copied text and code.
                String text = response.body().string();
                int code = response.code();
                response.close();
                if (code == 200) {
                    main.post(() -> callback.onSuccess(text));
                } else {
                    main.post(() -> callback.onFailure("HTTP " + code));
                }
            }
        });
    }
}
