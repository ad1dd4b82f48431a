package com.lzy.okgo.callback;

// Stand-in for the OkGo library's callback base: only the members this app calls.

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Runs off the main thread; a throw here ends in onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
