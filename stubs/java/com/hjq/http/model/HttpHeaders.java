package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *    desc   : Stand-in for EasyHttp's HttpHeaders (written from this app's callers):
 *             the headers of the configuration, and of one request
 */
public final class HttpHeaders {

    private final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<>();

    /** A later value for the same name replaces the earlier one */
    public void put(String key, String value) {
        mHeaders.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
