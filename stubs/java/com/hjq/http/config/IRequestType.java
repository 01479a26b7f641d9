package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 *    desc   : Stand-in for EasyHttp's IRequestType (written from this app's callers):
 *             the body type of POST requests; an api object may implement it for its own requests
 */
public interface IRequestType {

    BodyType getBodyType();
}
