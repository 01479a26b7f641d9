package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpMethod;

/**
 *    desc   : Stand-in for EasyHttp's GetRequest (written from this app's callers): a GET request
 */
public final class GetRequest extends UrlRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public String getRequestMethod() {
        return HttpMethod.GET.toString();
    }
}
