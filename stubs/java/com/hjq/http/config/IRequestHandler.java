package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 *    desc   : Stand-in for EasyHttp's IRequestHandler (written from this app's callers):
 *             turns a response into the listener's type, and maps failures; the configured one is used,
 *             or the api object itself when it implements this interface
 */
public interface IRequestHandler {

    /**
     * @param type      the listener's type argument (e.g. HttpData&lt;Bean&gt;, String)
     * @return          the object handed to onSucceed
     */
    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** @return the exception handed to onFail */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
