package mall.orange.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.arouter.core.TestRoutes;
import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import shopstub.ShopServer;
import shopstub.State;

/**
 * desc   : JUnit rule for tests whose app code reaches the shop API. Before each test it starts the
 *          stand-in server (stubs/server, {@link ShopServer}) on a free port with fresh seed data and
 *          state, and points the app at it (system property shop.host, read by
 *          AppConfig.getHostUrl()), and under Robolectric starts ARouter again for this test's
 *          application (TestRoutes.reinit); after the test it closes the dialogs and screens the
 *          test left open (as a user leaving them: their timers stop, their requests are dropped),
 *          lets the requests still under way end and stops the server; each test has a new EventBus
 *          default bus. Nothing of one test then runs on in the next: the app's timers (CountDownUtils,
 *          VerifyCodeTextView) and request callbacks post to the main looper, and what lands there
 *          after Robolectric's reset runs in the next test's set-up, before its application exists.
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

    /** The screens the test opened and hasn't destroyed, newest last. */
    private final List<Activity> mScreens = new ArrayList<>();

    @Override
    protected void before() throws IOException {
        newEventBus();
        mServer = ShopServer.start(0).pointAppAtIt();
        // under Robolectric (a main looper), ARouter's statics still hold the first test's
        // application: start it for this one
        if (Looper.getMainLooper() != null) {
            TestRoutes.reinit(RuntimeEnvironment.getApplication());
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new OpenScreens());
        }
    }

    @Override
    protected void after() {
        if (Looper.getMainLooper() != null) {
            closeScreens();
        }
        mServer.stop();
        newEventBus();
    }

    /**
     * Screens an earlier test left open (tests without this rule too) stay subscribed to EventBus's
     * static default bus, where this test's events (e.g. order_time_out) would reach them: each
     * test starts and leaves with a new bus.
     */
    private static void newEventBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Dismisses the dialogs still showing, destroys the screens still open, lets the requests end. */
    private void closeScreens() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        try {
            Field controller = ShadowActivity.class.getDeclaredField("controller");
            controller.setAccessible(true);
            List<Activity> open = new ArrayList<>(mScreens);
            Collections.reverse(open);
            for (Activity activity : open) {
                ActivityController<?> screen = (ActivityController<?>) controller.get(Shadow.extract(activity));
                if (screen != null) {
                    screen.close();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Dispatcher calls;
        try {
            calls = EasyConfig.getInstance().getClient().dispatcher();
        } catch (IllegalStateException e) {
            return;   // the test's application sets up no requests
        }
        do {
            waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            // what the last calls posted; it may send more
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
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

    /** Keeps mScreens. */
    private final class OpenScreens implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mScreens.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mScreens.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
