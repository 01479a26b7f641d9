package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpMethod;

/**
 *    desc   : Stand-in for EasyHttp's PostRequest (written from this app's callers): a POST request
 */
public final class PostRequest extends BodyRequest<PostRequest> {

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public String getRequestMethod() {
        return HttpMethod.POST.toString();
    }
}
