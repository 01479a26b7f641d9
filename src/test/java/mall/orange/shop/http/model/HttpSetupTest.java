/*
 * Sends the app's own Api classes through EasyHttp to a MockWebServer, using RequestServer,
 * HttpInterceptor and the headers AppApplication adds. Each test then checks the recorded request
 * and what reached the listener. setUp stores an app id and secret in MMKV, which the signing
 * reads. It also points the host property at the mock server. tearDown undoes the host property
 * and the Gson callback so they don't carry into other tests. Callbacks arrive on the paused main
 * looper, so each test waits through the ShopServerRule's waitFor before it asserts, and takes the
 * recorded request only after that.
 */
package mall.orange.shop.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mall.orange.mine.api.SuggestAddApi;
import mall.orange.store.api.StoreRankApi;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.api.UploadApi;
import mall.orange.ui.http.model.HttpData;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import shopstub.ShopServer;

/**
 * The app's HTTP setup (RequestServer, HttpInterceptor, the headers AppApplication sets) sending the
 * app's Api classes through EasyHttp to a local server: what goes out, and how the answer comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpSetupTest {

    /**
     * A fresh local server per test: each queued MockResponse answers the next request in order,
     * and takeRequest returns what was actually sent.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    /** Only its waitFor: idles the paused main looper, where EasyHttp posts its callbacks, until done */
    private final ShopServerRule looper = new ShopServerRule();

    /** Reads the answer into the listener's type with the app's Gson (as the app's RequestHandler does) */
    private final IRequestHandler handler = new IRequestHandler() {

        @Override
        public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
            // The body is read as a string and parsed straight into the listener's generic type,
            // for example HttpData<StoreRankApi.Bean>.
            return GsonFactory.getSingletonGson().fromJson(response.body().string(), type);
        }

        @Override
        public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
            // Returning the exception unchanged lets the tests see the raw cause, such as
            // SocketTimeoutException.
            return e;
        }
    };

    /**
     * Whatever the callbacks collect, read by the waitFor conditions; a new list for each test
     * because JUnit makes a new instance per test.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // MMKV must be initialised before the encode calls below; the stored id and secret are
        // what the sign is built from.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV.defaultMMKV().encode("appId", "id");
        MMKV.defaultMMKV().encode("appSecret", "secret");
        // With this property set, the app's host becomes the mock server's URL, so RequestServer
        // sends requests there.
        System.setProperty(ShopServer.HOST_PROPERTY, server.url("/").toString());
        // as AppApplication sets it up
        EasyConfig.with(new OkHttpClient.Builder().readTimeout(500, TimeUnit.MILLISECONDS).build())
                .setServer(new RequestServer())
                .setHandler(handler)
                .setInterceptor(new HttpInterceptor())
                .setRetryCount(1)
                .addHeader("ClientType", "android")
                .addHeader("Authorization", "Bearer ")
                .into();
    }

    /**
     * Both settings are global, so they are reset here to keep them from reaching later tests.
     */
    @After
    public void tearDown() {
        System.clearProperty(ShopServer.HOST_PROPERTY);
        GsonFactory.setJsonCallback(null);
    }

    @Test
    public void getSendsFieldsSignAndHeadersInTheQueryAndHandsTheBeanToOnSucceed() throws Exception {
        // a rank of the wrong JSON type is reported (as AppApplication's callback does) and the rest still read
        server.enqueue(new MockResponse().setBody("{\"code\":20000,\"data\":{\"items\":[{\"rank\":[],\"username\":\"amy\"}]}}"));
        List<String> mismatches = new ArrayList<>();
        // Each Gson type mismatch is recorded as field:token, for example "rank:BEGIN_ARRAY" when
        // a list comes where another type was declared.
        GsonFactory.setJsonCallback((typeToken, fieldName, jsonToken) -> mismatches.add(fieldName + ":" + jsonToken));
        // as the login screens do
        EasyConfig.getInstance().addHeader("Authorization", "Bearer token1");

        // ApplicationLifecycle never ends, so this request is never cancelled for its owner.
        EasyHttp.get(ApplicationLifecycle.getInstance()).api(new StoreRankApi().setType(1).setMonth("2024-05"))
                .request(new OnHttpListener<HttpData<StoreRankApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<StoreRankApi.Bean> result) {
                        results.add(result.getData().getItems().get(0).getUsername());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any failure turns into an assertion error so the test fails visibly.
                        throw new AssertionError(e);
                    }
                });
        // Blocks until onSucceed has run on the main looper.
        looper.waitFor(() -> !results.isEmpty());
        assertEquals("amy", results.get(0));
        assertEquals(Arrays.asList("rank:BEGIN_ARRAY"), mismatches);

        // takeRequest is safe to call now, since the request has already been answered.
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        assertEquals("GET", request.getMethod());
        assertEquals("/v1/store-rank/order-cnt", url.encodedPath());
        assertEquals("2024-05", url.queryParameter("month"));
        // @HttpIgnore
        assertNull(url.queryParameter("type"));
        // The signed string lists the sent fields in alphabetical order without the sign itself:
        // month, sign_method, timestamp. The timestamp is read back from the request, since it is
        // set when the request is sent.
        String signed = "month=2024-05&sign_method=MD5&timestamp=" + url.queryParameter("timestamp");
        // The sign is the MD5 of app id + that string + secret, in upper-case hex.
        assertEquals(md5("id" + signed + "secret"), url.queryParameter("sign"));
        assertEquals("android", request.getHeader("ClientType"));
        // The later addHeader under the same name replaces the empty "Bearer " set in setUp.
        assertEquals("Bearer token1", request.getHeader("Authorization"));
    }

    @Test
    public void postSendsFieldsAndSignAsAJsonBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":20000,\"message\":\"ok\"}"));

        EasyHttp.post(ApplicationLifecycle.getInstance()).api(new SuggestAddApi().setType_id(2).setContent("slow"))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        results.add(result.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        throw new AssertionError(e);
                    }
                });
        looper.waitFor(() -> !results.isEmpty());

        RecordedRequest request = server.takeRequest();
        // getPath holds only the path here, since a POST carries no query string.
        assertEquals("POST /v1/setting/feedback-add", request.getMethod() + " " + request.getPath());
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        // For a POST, the fields and the sign travel in the JSON body and not in the URL.
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals(2, body.get("type_id").getAsInt());
        assertEquals("slow", body.get("content").getAsString());
        // unset fields stay out
        assertFalse(body.has("imgs"));
        assertEquals("MD5", body.get("sign_method").getAsString());
        // An MD5 in hex is always 32 characters, whatever the input.
        assertEquals(32, body.get("sign").getAsString().length());
    }

    @Test
    public void uploadSendsItsFilesAsMultipartPartsUnderTheRenamedField() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":20000,\"data\":{\"file\":[{\"url\":\"http://x/a.png\"}]}}"));
        // The two temporary files hold different contents, so the body can be checked for the
        // second one.
        File first = File.createTempFile("first", ".png");
        File second = File.createTempFile("second", ".png");
        Files.write(first.toPath(), "first-bytes".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "second-bytes".getBytes(StandardCharsets.UTF_8));
        List<Integer> progress = new ArrayList<>();

        EasyHttp.post(ApplicationLifecycle.getInstance()).api(new UploadApi().setFiles(Arrays.asList(first, second)))
                .request(new OnUpdateListener<HttpData<UploadApi.Bean>>() {

                    @Override
                    public void onProgress(int value) {
                        progress.add(value);
                    }

                    @Override
                    public void onSucceed(HttpData<UploadApi.Bean> result) {
                        results.add(result.getData().getFile().get(0).getUrl());
                    }

                    @Override
                    public void onFail(Exception e) {
                        throw new AssertionError(e);
                    }
                });
        looper.waitFor(() -> !results.isEmpty());
        assertEquals("http://x/a.png", results.get(0));
        // Only the last progress value is checked: an upload that finishes reports 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        // Both files go under the same part name file[], each with its own file name.
        assertTrue(body.contains("name=\"file[]\"; filename=\"" + first.getName() + "\""));
        assertTrue(body.contains("name=\"file[]\"; filename=\"" + second.getName() + "\""));
        assertTrue(body.contains("second-bytes"));
        // The sign is sent as a form part too, next to the files.
        assertTrue(body.contains("name=\"sign\""));
    }

    @Test
    public void aRequestThatTimesOutIsSentOnceMoreThenItsFailureReachesOnFailOnTheMainThread() {
        // Two answers that never come: with setRetryCount(1) the first timeout is retried once,
        // and the 500 ms read timeout ends each attempt quickly.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));

        EasyHttp.get(ApplicationLifecycle.getInstance()).api(new StoreRankApi())
                .request(new OnHttpListener<HttpData<StoreRankApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<StoreRankApi.Bean> result) {
                        throw new AssertionError("no answer was given");
                    }

                    @Override
                    public void onFail(Exception e) {
                        results.add(e);
                        // The thread's looper is recorded to prove that onFail runs on the main
                        // thread.
                        results.add(Looper.myLooper());
                    }
                });
        looper.waitFor(() -> !results.isEmpty());

        assertTrue(results.get(0) instanceof SocketTimeoutException);
        assertEquals(Looper.getMainLooper(), results.get(1));
        // Two requests: the first attempt and its single retry.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void noCallbackReachesAListenerOnceItsOwnerIsDestroyed() throws Exception {
        // The answer's headers are held back for 300 ms, so the owner is destroyed while the
        // request is still open.
        server.enqueue(new MockResponse().setBody("{\"code\":20000}").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        ActivityController<ComponentActivity> activity = Robolectric.buildActivity(ComponentActivity.class).setup();

        EasyHttp.get(activity.get()).api(new StoreRankApi()).request(new OnHttpListener<HttpData<StoreRankApi.Bean>>() {

            @Override
            public void onStart(okhttp3.Call call) {
                results.add("start");
            }

            @Override
            public void onSucceed(HttpData<StoreRankApi.Bean> result) {
                results.add("succeed");
            }

            @Override
            public void onFail(Exception e) {
                results.add("fail");
            }

            @Override
            public void onEnd(okhttp3.Call call) {
                results.add("end");
            }
        });
        // Waiting until the request has arrived makes sure onStart has already run before the
        // destroy.
        server.takeRequest();
        activity.pause().stop().destroy();
        // 600 ms is longer than the 300 ms delay, so any answer would have arrived by now.
        Thread.sleep(600);
        // Runs anything posted to the main looper; a succeed, fail or end callback would show up
        // in the list here.
        shadowOf(Looper.getMainLooper()).idle();

        // Only onStart ran: after the destroy, neither the result nor onEnd reached the listener.
        assertEquals(Arrays.asList("start"), results);
    }

    /**
     * BigInteger with sign 1 reads the digest as a positive number, and %032X pads it to 32
     * upper-case hex digits. A digest that begins with 0x0A therefore still starts with "0A"
     * instead of dropping the zero.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
