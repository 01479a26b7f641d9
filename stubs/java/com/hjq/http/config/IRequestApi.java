package com.hjq.http.config;

/**
 *    desc   : Stand-in for EasyHttp's IRequestApi (written from this app's callers):
 *             one API call; its fields are the request parameters
 */
public interface IRequestApi {

    /** The path, appended to the server's host */
    String getApi();
}
