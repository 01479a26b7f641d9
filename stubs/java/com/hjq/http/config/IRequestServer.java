package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 *    desc   : Stand-in for EasyHttp's IRequestServer (written from this app's callers):
 *             the server of the configuration; an api object may implement it to give its own host
 *             (a null host falls back to the configured server)
 */
public interface IRequestServer extends IRequestType {

    /** Host, ending with "/" */
    String getHost();

    @Override
    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
