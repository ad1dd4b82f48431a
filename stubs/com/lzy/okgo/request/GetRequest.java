/*
 * Runs a GET on OkGo's shared client, converts the body off the main thread, and posts onSuccess
 * or onError to the main thread; unlike OkGo, onStart and onFinish never run.
 */
package com.lzy.okgo.request;

// Stand-in for the OkGo library's GetRequest: only the members this app calls.

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/**
 * A GET whose response the callback converts off the main thread; onSuccess or onError then runs
 * on the main thread.
 */
public class GetRequest<T> {

    private final String mUrl;

    public GetRequest(String url) {
        mUrl = url;
    }

    public void execute(final AbsCallback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(mUrl).get().build();
        } catch (RuntimeException e) {
            deliverError(callback);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliverError(callback);
                    return;
                } finally {
                    response.close();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new Response<>(body));
                    }
                });
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<T>(null));
            }
        });
    }
}
