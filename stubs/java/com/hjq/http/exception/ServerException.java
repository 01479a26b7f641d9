package com.hjq.http.exception;

/**
 *    desc   : Stand-in for EasyHttp's ServerException (written from this app's callers): the server could not be reached
 */
public class ServerException extends HttpException {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
