package com.hjq.http.listener;

/**
 *    desc   : Stand-in for EasyHttp's OnUpdateListener (written from this app's callers):
 *             an OnHttpListener of an upload that also hears how far the body is sent
 */
public interface OnUpdateListener<T> extends OnHttpListener<T> {

    /** @param progress 0-100 */
    void onProgress(int progress);
}
