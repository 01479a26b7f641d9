package mall.orange.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.core.TestRoutes;
import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;
import shopstub.State;

/**
 * desc   : JUnit rule for tests whose app code reaches the shop API. Before each test it starts the
 *          stand-in server (stubs/server, {@link ShopServer}) on a free port with fresh seed data and
 *          state, and points the app at it (system property shop.host, read by
 *          AppConfig.getHostUrl()), and under Robolectric starts ARouter again for this test's
 *          application (TestRoutes.reinit); after the test it stops the server and leaves the
 *          screens still open off EventBus.
 *
 *          &#64;Rule public final ShopServerRule shop = new ShopServerRule();
 *          ... open the screen ...
 *          shop.waitFor(() -> adapter.getItemCount() > 0);   // lets the app's requests finish
 *
 *          shop.server() reaches the seed data (data()), the state (state(): accounts, tokens, the
 *          SMS code sent) and the payment switch (setPaymentSucceeds); login() logs the seed user in.
 */
public final class ShopServerRule extends ExternalResource {

    private static final long TIMEOUT_MILLIS = 10_000;

    private ShopServer mServer;

    @Override
    protected void before() throws IOException {
        mServer = ShopServer.start(0).pointAppAtIt();
        // under Robolectric (a main looper), ARouter's statics still hold the first test's
        // application: start it for this one
        if (Looper.getMainLooper() != null) {
            TestRoutes.reinit(RuntimeEnvironment.getApplication());
        }
    }

    @Override
    protected void after() {
        mServer.stop();
        // screens a test leaves open stay subscribed to EventBus's static default bus, where the
        // next test's events (e.g. order_time_out) would reach them: the next test gets a new bus
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public ShopServer server() {
        return mServer;
    }

    /**
     * Logs the first seed user in as the app's login screens do once the server gives a token:
     * the Authorization header of every request, and access_token / user_id in MMKV.
     */
    public State.Account login() {
        State.Account account = mServer.state().account(
                mServer.data().list("users").get(0).getAsJsonObject().get("id").getAsInt());
        String token = mServer.state().login(account);
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token);
        MMKV.defaultMMKV().encode("access_token", token);
        MMKV.defaultMMKV().encode("user_id", account.id());
        return account;
    }

    /**
     * Waits for the app's requests: EasyHttp posts its callbacks to the (paused) main looper, so
     * this idles the main looper, sleeps a few ms, and again, until the condition holds; it fails
     * after 10 s.
     */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's requests to the shop stand-in didn't finish in 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
