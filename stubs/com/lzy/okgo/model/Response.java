package com.lzy.okgo.model;

// Stand-in for the OkGo library's Response: only the members this app calls.

/** The converted body of a response; null when the request failed. */
public class Response<T> {

    private final T mBody;

    public Response(T body) {
        mBody = body;
    }

    public T body() {
        return mBody;
    }
}
