package com.hjq.http.model;

import java.util.HashMap;

/**
 *    desc   : Stand-in for EasyHttp's HttpParams (written from this app's callers):
 *             the parameters of one request, filled from the api object's fields and by the interceptor
 */
public final class HttpParams {

    private final HashMap<String, Object> mParams = new HashMap<>();

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public HashMap<String, Object> getParams() {
        return mParams;
    }
}
