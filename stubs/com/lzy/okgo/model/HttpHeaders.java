package com.lzy.okgo.model;

// Stand-in for the OkGo library's HttpHeaders: only the members this app calls.

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    /** Headers to send; a header given a null value is left out. */
    public final Map<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders(String key, String value) {
        if (value != null) {
            headersMap.put(key, value);
        }
    }
}
