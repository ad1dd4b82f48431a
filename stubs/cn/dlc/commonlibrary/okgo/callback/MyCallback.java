package cn.dlc.commonlibrary.okgo.callback;

// Stand-in for the common library's MyCallback: only the members this app calls, plus the two
// hand-over methods OkGoWrapper uses.

import android.os.Handler;
import android.os.Looper;

/**
 * Result of one request made through OkGoWrapper. convert runs on a background thread with the
 * response body; onSuccess, or onFailure with the throwable's message, then runs on the main
 * thread.
 */
public abstract class MyCallback<T> {

    /** The class the body is converted to; OkGoWrapper sets it from the request. */
    protected Class<T> mClazz;

    public void setClazz(Class<T> clazz) {
        mClazz = clazz;
    }

    protected abstract T convert(String result) throws Throwable;

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg, Throwable throwable);

    /** Called by OkGoWrapper off the main thread with the response body. */
    public final void handleBody(String body) {
        final T result;
        try {
            result = convert(body);
        } catch (Throwable t) {
            handleError(t);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    /** Called by OkGoWrapper when the request could not be made or read. */
    public final void handleError(final Throwable t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailure(t.getMessage(), t);
            }
        });
    }
}
