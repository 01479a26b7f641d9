package com.hjq.http.config;

import okhttp3.OkHttpClient;

/**
 *    desc   : Stand-in for EasyHttp's IRequestClient (written from this app's callers):
 *             an api object implementing it sends its requests through its own OkHttpClient
 */
public interface IRequestClient {

    OkHttpClient getOkHttpClient();
}
