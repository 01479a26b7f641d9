package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 *    desc   : Stand-in for EasyHttp's HttpRequest (written from this app's callers): one request.
 *             URL = host (of the api object when it is an IRequestServer with a host, else of the
 *             configured server) + api.getApi(); the api object's fields (HttpIgnore, HttpRename
 *             honoured, null ones left out) are its parameters; the configured headers and interceptor
 *             apply; the answer goes through the handler (the api object when it is an IRequestHandler,
 *             else the configured one) with the listener's type argument. The listener runs on the main
 *             thread, and not once the LifecycleOwner is destroyed (its call is then cancelled).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;
    /** The call under way (a retry is a new call) */
    private volatile Call mCall;
    private final LifecycleEventObserver mLifecycleObserver = (source, event) -> {
        Call call = mCall;
        if (event == Lifecycle.Event.ON_DESTROY && call != null) {
            call.cancel();
        }
    };

    public HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    /** "GET" or "POST" */
    public abstract String getRequestMethod();

    /** Puts one parameter taken from a field of the api object */
    protected void addHttpParams(HttpParams params, String key, Object value, BodyType bodyType) {
        params.put(key, value);
    }

    /** The OkHttp request for this URL, parameters and headers */
    protected abstract Request createRequest(String url, HttpParams params, HttpHeaders headers, BodyType bodyType);

    /** Sends the request; the listener's type argument is the type the handler is asked for */
    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestApi api = mRequestApi;
        BodyType bodyType = api instanceof IRequestType ? ((IRequestType) api).getBodyType() : config.getServer().getBodyType();

        HttpParams params = new HttpParams();
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value != null) {
                    HttpRename rename = field.getAnnotation(HttpRename.class);
                    addHttpParams(params, rename != null ? rename.value() : field.getName(), value, bodyType);
                }
            }
        }
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> header : config.getHeaders().getHeaders().entrySet()) {
            headers.put(header.getKey(), header.getValue());
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }

        String host = api instanceof IRequestServer ? ((IRequestServer) api).getHost() : null;
        if (host == null) {
            host = config.getServer().getHost();
        }
        Request request = createRequest(host + api.getApi(), params, headers, bodyType);
        if (listener instanceof OnUpdateListener && request.body() != null) {
            request = request.newBuilder().method(request.method(), progressBody(request.body(), (OnUpdateListener<?>) listener)).build();
        }
        EasyLog.print(request.method() + " " + request.url() + " " + params.getParams());

        OkHttpClient client = api instanceof IRequestClient ? ((IRequestClient) api).getOkHttpClient() : config.getClient();
        IRequestHandler handler = api instanceof IRequestHandler ? (IRequestHandler) api : config.getHandler();
        Type type = getListenerType(listener);
        OnHttpListener callback = listener;
        mCall = client.newCall(request);
        runOnMain(() -> {
            watchLifecycle();
            if (isLifecycleActive()) {
                callback.onStart(mCall);
            }
        });
        enqueue(mCall, config.getRetryCount(), new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    result = handler.requestSucceed(HttpRequest.this, response, type);
                } catch (Exception e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                if (!(result instanceof Response || result instanceof ResponseBody || result instanceof InputStream)) {
                    response.close();
                }
                dispatch(() -> callback.onSucceed(result, false), () -> callback.onEnd(mCall));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                onFailure(call, (Exception) e);
            }

            private void onFailure(Call call, Exception e) {
                Exception failure = handler.requestFail(HttpRequest.this, e);
                dispatch(() -> callback.onFail(failure), () -> callback.onEnd(mCall));
            }
        });
    }

    /** Enqueues the call; a network failure sends it again while retries are left, unless it was cancelled */
    protected void enqueue(Call call, int retries, Callback callback) {
        mCall = call;
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0 && !call.isCanceled()) {
                    enqueue(call.clone(), retries - 1, callback);
                } else {
                    callback.onFailure(call, e);
                }
            }
        });
    }

    /** From now until dispatch, the LifecycleOwner's destruction cancels the call (on the main thread) */
    protected void watchLifecycle() {
        mLifecycleOwner.getLifecycle().addObserver(mLifecycleObserver);
    }

    /** On the main thread: the result, then the end, both only while the LifecycleOwner lives */
    protected void dispatch(Runnable result, Runnable end) {
        runOnMain(() -> {
            mLifecycleOwner.getLifecycle().removeObserver(mLifecycleObserver);
            if (isLifecycleActive()) {
                result.run();
                end.run();
            }
        });
    }

    /** Runs on the main thread: now when called there, else posted to its looper */
    protected static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** The owner's call not cancelled at its destruction: a destroyed Fragment takes a new Lifecycle, not DESTROYED */
    protected boolean isLifecycleActive() {
        Call call = mCall;
        return mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED
                && (call == null || !call.isCanceled());
    }

    /** The values to send for one parameter: each element of a collection, or the value itself */
    protected static Collection<?> values(Object value) {
        return value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
    }

    /** The type argument that the listener's class gives OnHttpListener (or HttpCallback, OnUpdateListener) */
    private static Type getListenerType(Object listener) {
        for (Class<?> clazz = listener.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            List<Type> supers = new ArrayList<>(Arrays.asList(clazz.getGenericInterfaces()));
            supers.add(clazz.getGenericSuperclass());
            for (Type type : supers) {
                if (type instanceof ParameterizedType
                        && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return Object.class;
    }

    /** The body, reporting to the listener how much of it has been written (0-100) */
    private RequestBody progressBody(RequestBody body, OnUpdateListener<?> listener) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {

                    private long mWritten;
                    private int mProgress = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        mWritten += byteCount;
                        int progress = total > 0 ? (int) (mWritten * 100 / total) : 0;
                        if (progress != mProgress) {
                            mProgress = progress;
                            runOnMain(() -> {
                                if (isLifecycleActive()) {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
