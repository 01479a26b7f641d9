package com.hjq.http.exception;

/**
 *    desc   : Stand-in for EasyHttp's HttpException (written from this app's callers):
 *             the base of the failures handed to OnHttpListener.onFail
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
