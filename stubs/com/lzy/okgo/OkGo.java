package com.lzy.okgo;

// Stand-in for the OkGo library's OkGo: only the members this app calls.

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient all requests share. Its proxy is left at the JVM default, so the
 * http.proxyHost/http.proxyPort system properties apply.
 */
public class OkGo {

    private static final OkHttpClient sClient = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
