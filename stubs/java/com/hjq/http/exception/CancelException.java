package com.hjq.http.exception;

/**
 *    desc   : Stand-in for EasyHttp's CancelException (written from this app's callers): the request was cancelled
 */
public class CancelException extends HttpException {

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
