package com.cylarex.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttpClient and a main-looper Handler. Requests run asynchronously and their
 * callbacks are posted to the main thread.
 */
public class OkHttp3Utils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final OkHttpClient sClient = new OkHttpClient();

    public interface HttpCallback {
        /**
         * Called on the main thread. ok is true for an HTTP success (2xx); on a network error ok is
         * false and body is the error text.
         */
        void onResponse(boolean ok, String body);
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    /**
     * Form POST of the given fields (values sent as their string form) with optional headers.
     */
    public static void post(Context context, String url, HashMap<String, Object> form,
                            HashMap<String, String> headers, final HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (form != null) {
            for (Map.Entry<String, Object> entry : form.entrySet()) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        sClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("YxmeSDK", "post " + call.request().url() + " failed: " + e);
                answer(callback, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    answer(callback, response.isSuccessful(), text);
                } catch (IOException e) {
                    answer(callback, false, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void answer(final HttpCallback callback, final boolean ok, final String body) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(ok, body);
            }
        });
    }
}
