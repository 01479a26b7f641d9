package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 *    desc   : Stand-in for EasyHttp's BodyRequest (written from this app's callers):
 *             a request whose parameters go out in the body: one JSON object (BodyType.JSON), else
 *             form fields, multipart when a parameter is a File or holds files
 */
public abstract class BodyRequest<T extends BodyRequest<?>> extends HttpRequest<T> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.get("application/octet-stream");

    public BodyRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request createRequest(String url, HttpParams params, HttpHeaders headers, BodyType bodyType) {
        Request.Builder builder = new Request.Builder().url(url).method(getRequestMethod(), createBody(params, bodyType));
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private RequestBody createBody(HttpParams params, BodyType bodyType) {
        if (bodyType == BodyType.JSON) {
            return RequestBody.create(GsonFactory.getSingletonGson().toJson(params.getParams()), JSON);
        }
        boolean multipart = false;
        for (Object value : params.getParams().values()) {
            for (Object item : values(value)) {
                multipart |= item instanceof File;
            }
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                for (Object value : values(param.getValue())) {
                    if (value != null) {
                        form.add(param.getKey(), String.valueOf(value));
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
            for (Object value : values(param.getValue())) {
                if (value instanceof File) {
                    File file = (File) value;
                    form.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(file, STREAM));
                } else if (value != null) {
                    form.addFormDataPart(param.getKey(), String.valueOf(value));
                }
            }
        }
        return form.build();
    }
}
