package com.hjq.http.exception;

import okhttp3.Response;

/**
 *    desc   : Stand-in for EasyHttp's ResponseException (written from this app's callers):
 *             the server answered with an unsuccessful HTTP status
 */
public class ResponseException extends HttpException {

    /**
     * Response dropped here; EasyHttp's ResponseException keeps it for getResponse().
     */
    public ResponseException(String message, Response response) {
        super(message);
    }
}
