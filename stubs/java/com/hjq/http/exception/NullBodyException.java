package com.hjq.http.exception;

/**
 *    desc   : Stand-in for EasyHttp's NullBodyException (written from this app's callers):
 *             the response has no body
 */
public class NullBodyException extends HttpException {

    public NullBodyException(String message) {
        super(message);
    }
}
