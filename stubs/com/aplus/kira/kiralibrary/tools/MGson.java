package com.aplus.kira.kiralibrary.tools;

// Stand-in for the kira library's MGson: only the members this app calls.

import com.google.gson.Gson;

public class MGson {

    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }
}
