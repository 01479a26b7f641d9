package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : Stand-in for EasyHttp's download request (written from this app's callers): fetches a
 *             URL into a file, reporting start, progress (0-100), completion or error, and the end on
 *             the main thread while the LifecycleOwner lives; a given MD5 must match the file
 */
public final class DownloadRequest extends HttpRequest<DownloadRequest> {

    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private String mMd5;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest md5(String md5) {
        mMd5 = md5;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public String getRequestMethod() {
        return mMethod.toString();
    }

    @Override
    protected Request createRequest(String url, HttpParams params, HttpHeaders headers, BodyType bodyType) {
        return new Request.Builder().url(url)
                .method(getRequestMethod(), mMethod == HttpMethod.POST ? new FormBody.Builder().build() : null).build();
    }

    public void start() {
        EasyConfig config = EasyConfig.getInstance();
        // Builds the download call from the URL alone, so neither the configured headers nor the
        // interceptor reach it here, whereas EasyHttp's download request goes through the same
        // parameter and header handling as its other requests.
        Call call = config.getClient().newCall(createRequest(mUrl, null, null, null));
        runOnMain(() -> {
            watchLifecycle();
            if (isLifecycleActive()) {
                mListener.onStart(mFile);
            }
        });
        enqueue(call, config.getRetryCount(), new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new ResponseException("HTTP " + response.code() + " " + response.message(), response);
                    }
                    save(body);
                    if (mMd5 != null && !mMd5.isEmpty() && !mMd5.equalsIgnoreCase(md5(mFile))) {
                        throw new HttpException("MD5 of " + mFile + " differs from " + mMd5);
                    }
                    dispatch(() -> mListener.onComplete(mFile), () -> mListener.onEnd(mFile));
                } catch (Exception e) {
                    fail(e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            private void fail(Exception e) {
                Exception failure = config.getHandler().requestFail(DownloadRequest.this, e);
                dispatch(() -> mListener.onError(mFile, failure), () -> mListener.onEnd(mFile));
            }
        });
    }

    private void save(ResponseBody body) throws IOException {
        long total = body.contentLength();
        File parent = mFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int last = -1;
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
                done += count;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != last) {
                    last = progress;
                    runOnMain(() -> {
                        if (isLifecycleActive()) {
                            mListener.onProgress(mFile, progress);
                        }
                    });
                }
            }
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, count);
            }
        }
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
