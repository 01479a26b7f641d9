package mall.orange.shop.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.api.UpdateApi;
import mall.orange.mine.api.MineUserApi;
import mall.orange.mine.api.PasswordApi;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.api.NoticeApi;
import mall.orange.ui.http.exception.NoticeException;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.exception.TokenException;
import mall.orange.ui.http.model.HttpData;

/** The handler AppApplication installs (RequestHandler on BaseStringHandler) against the shop stand-in */
@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private final List<Object> results = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /**
     * EventBus calls this for each MessageEvent posted while this instance is registered, keeping
     * only its action.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent<?> event) {
        events.add(event.getAction());
    }

    @After
    public void unregister() {
        // Only the tests that registered need unregistering; unregistering an object that was
        // never registered is avoided.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sends the request and returns once the listener has added something, so results.get(0) is
     * always set afterwards.
     */
    private <T> void request(HttpRequest<?> request, OnHttpListener<T> listener) {
        request.request(listener);
        shop.waitFor(() -> !results.isEmpty());
    }

    /** Collects onSucceed or onFail */
    private abstract class Listener<T> implements OnHttpListener<T> {
        @Override
        public void onSucceed(T result) {
            results.add(result);
        }

        @Override
        public void onFail(Exception e) {
            results.add(e);
        }
    }

    @Test
    public void aSuccessAnswerBecomesTheRequestedHttpData() {
        request(EasyHttp.get(ApplicationLifecycle.getInstance()).api(new UpdateApi().setApi_version("1.0.0")),
                new Listener<HttpData<UpdateApi.Bean>>() {});

        HttpData<UpdateApi.Bean> data = (HttpData<UpdateApi.Bean>) results.get(0);
        assertTrue(data.isRequestSucceed());
        assertEquals("1041", data.getData().getVersion_number());
    }

    @Test
    public void aRefusalReachesOnFailAsResultExceptionWithItsCode() {
        request(EasyHttp.post(ApplicationLifecycle.getInstance())
                        .api(new PasswordApi().setPhone("13800138000").setPassword("wrong")),
                new Listener<HttpData<Void>>() {});

        ResultException e = (ResultException) results.get(0);
        assertEquals(40000, e.getHttpData().getCode());
        // The server's message becomes the exception's message.
        assertEquals("手机号或密码错误", e.getMessage());
    }

    @Test
    public void anExpiredLoginReachesOnFailAsTokenExceptionAndOpensTheLoginOnce() {
        EventBus.getDefault().register(this);
        request(EasyHttp.get(ApplicationLifecycle.getInstance()).api(new MineUserApi()),
                new Listener<HttpData<MineUserApi.MineInfoBean>>() {});

        assertTrue(results.get(0) instanceof TokenException);
        assertEquals(List.of("token_invi"), events);
        // The default of true makes this fail if the flag was never written; it reads false once
        // the login screen has been opened for this expiry.
        assertFalse(MMKV.defaultMMKV().decodeBool("invalidation_login", true));
    }

    @Test
    public void aBlockingNoticeOnAGetReachesOnFailAndIsPosted() {
        EventBus.getDefault().register(this);
        shop.server().data().list("notices").get(0).getAsJsonObject().addProperty("block", 1);
        request(EasyHttp.get(ApplicationLifecycle.getInstance()).api(new NoticeApi()),
                new Listener<HttpData<NoticeApi.Bean>>() {});

        NoticeException e = (NoticeException) results.get(0);
        assertEquals("商城公告", e.getHttpData().getTitle());
        assertEquals(List.of("notice_not_close"), events);
    }
}
