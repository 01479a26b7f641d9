package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

/**
 *    desc   : Stand-in for EasyHttp's IRequestInterceptor (written from this app's callers):
 *             sees (and may change) the parameters and headers of each request before it is sent
 */
public interface IRequestInterceptor {

    default void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {
    }
}
