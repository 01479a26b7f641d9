package com.hjq.http.listener;

import java.io.File;

/**
 *    desc   : Stand-in for EasyHttp's OnDownloadListener (written from this app's callers):
 *             the callbacks of a download into a file, all on the main thread
 */
public interface OnDownloadListener {

    void onStart(File file);

    /** @param progress 0-100 */
    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    /** After onComplete or onError */
    void onEnd(File file);
}
