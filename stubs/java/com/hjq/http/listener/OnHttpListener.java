package com.hjq.http.listener;

import okhttp3.Call;

/**
 *    desc   : Stand-in for EasyHttp's OnHttpListener (written from this app's callers):
 *             the callbacks of one request, all run on the main thread, none after the request's
 *             LifecycleOwner is destroyed. The type argument is the type the handler produces.
 */
public interface OnHttpListener<T> {

    /** Before the request goes out */
    default void onStart(Call call) {
    }

    /** The library calls this one (cache is always false here) */
    default void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    void onSucceed(T result);

    void onFail(Exception e);

    /** After onSucceed or onFail */
    default void onEnd(Call call) {
    }
}
