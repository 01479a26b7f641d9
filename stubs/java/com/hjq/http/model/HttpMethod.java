package com.hjq.http.model;

/**
 *    desc   : Stand-in for EasyHttp's HttpMethod (written from this app's callers): request methods
 */
public enum HttpMethod {

    /**
     * Only two here; EasyHttp's HttpMethod also has PUT, DELETE and others.
     */
    GET,

    POST
}
