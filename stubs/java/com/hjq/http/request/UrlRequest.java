/*
 * Builds a body-less OkHttp request: non-null parameter values become query parameters, headers
 * are copied, and bodyType is ignored.
 */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 *    desc   : Stand-in for EasyHttp's UrlRequest (written from this app's callers):
 *             a request whose parameters go out in the query string
 */
public abstract class UrlRequest<T extends UrlRequest<?>> extends HttpRequest<T> {

    public UrlRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request createRequest(String url, HttpParams params, HttpHeaders headers, BodyType bodyType) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
            for (Object value : values(param.getValue())) {
                if (value != null) {
                    urlBuilder.addQueryParameter(param.getKey(), String.valueOf(value));
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(getRequestMethod(), null);
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
