package com.hjq.http.listener;

import okhttp3.Call;

/**
 *    desc   : Stand-in for EasyHttp's HttpCallback (written from this app's callers):
 *             a listener that hands each callback on to another listener (an activity or fragment
 *             implementing OnHttpListener, which shows the loading dialog and the failure)
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart(Call call) {
        mListener.onStart(call);
    }

    @Override
    public void onSucceed(T result) {
        mListener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        mListener.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        mListener.onEnd(call);
    }
}
