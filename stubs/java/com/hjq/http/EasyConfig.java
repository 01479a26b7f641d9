package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.HttpHeaders;

import okhttp3.OkHttpClient;

/**
 *    desc   : Stand-in for EasyHttp's EasyConfig (written from this app's callers):
 *             the one configuration of all requests (client, server, handler, interceptor, retries,
 *             headers); built with with(client)..into(), read with getInstance()
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private final HttpHeaders mHeaders = new HttpHeaders();
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private IRequestInterceptor mInterceptor;
    private int mRetryCount;
    private boolean mLogEnabled;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig has not been set up: call EasyConfig.with(client)...into()");
        }
        return sConfig;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    /** How many times a request that failed on the network is sent again */
    public EasyConfig setRetryCount(int count) {
        mRetryCount = count;
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    /** A header of every request; a later call with the same name replaces its value */
    public EasyConfig addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    /** Makes this the configuration that getInstance() returns */
    public void into() {
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public IRequestInterceptor getInterceptor() {
        return mInterceptor;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public HttpHeaders getHeaders() {
        return mHeaders;
    }
}
