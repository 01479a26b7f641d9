package com.hjq.http.exception;

/**
 *    desc   : Stand-in for EasyHttp's NetworkException (written from this app's callers): no network
 */
public class NetworkException extends HttpException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
