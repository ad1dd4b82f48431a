package com.lzy.okgo.model;

// Stand-in for the OkGo library's HttpParams: only the members this app calls.

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in insertion order. A put replaces the key's earlier values unless
 * isReplace is given as false, which adds one more value. A value of null is kept here but not
 * sent.
 */
public class HttpParams {

    public final Map<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final Map<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        putTo(urlParamsMap, key, value, isReplace);
    }

    public void put(String key, int value, boolean... isReplace) {
        putTo(urlParamsMap, key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        putTo(fileParamsMap, key, file);
    }

    private static <V> void putTo(Map<String, List<V>> map, String key, V value, boolean... isReplace) {
        List<V> values = map.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }

    @Override
    public String toString() {
        return "urlParams=" + urlParamsMap + ", fileParams=" + fileParamsMap;
    }
}
