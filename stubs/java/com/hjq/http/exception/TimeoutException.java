package com.hjq.http.exception;

/**
 *    desc   : Stand-in for EasyHttp's TimeoutException (written from this app's callers): the server did not answer in time
 */
public class TimeoutException extends HttpException {

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
