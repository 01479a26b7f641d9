package com.hjq.http.exception;

/**
 *    desc   : Stand-in for EasyHttp's DataException (written from this app's callers): the response could not be read
 */
public class DataException extends HttpException {

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
