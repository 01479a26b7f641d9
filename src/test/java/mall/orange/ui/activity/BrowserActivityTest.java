/*
 * Robolectric tests for the in-app browser screen and the video route. Each browser test opens the
 * screen through the router, then reads what the WebView shadow recorded: the loaded URL or HTML,
 * evaluated script, and go-back or reload counts. It also calls the "jssdk" bridge object
 * directly, as page script would. The rule supplies a local shop server, login and polling. The
 * main looper is idled wherever an effect is posted to the UI thread.
 */
package mall.orange.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import mall.orange.mine.activity.LoginWxActivity;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.R;
import mall.orange.ui.other.WebBean;
import mall.orange.ui.widget.scanner.ScanView;
import mall.orange.ui.widget.scanner.ScannerDelegate;
import shopstub.State;

/**
 * The in-app browser (route /common/webview/webview) against the shop stand-in's H5 pages. A
 * WebView under Robolectric loads nothing: the tests check the URL or HTML the app asks it to
 * load, play the page's load callbacks, and call the JavaScript bridge (WebBean, "jssdk") as a
 * page would.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * JUnit requires the rule field to be public. It gives every test a fresh server, plus the
     * login and waitFor helpers used below.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Navigation only records a start intent, and Screens.started() turns it into the running
     * activity, so both steps are needed in this order. The toolbar flag is true so the title bar
     * can be checked as visible.
     */
    private static BrowserActivity open(String url, String title) {
        ARouter.getInstance().build("/common/webview/webview").withString("url", url)
                .withString("title", title).withBoolean("toolbar", true).navigation();
        return Screens.started();
    }

    /**
     * Looks the shadow up again on every call, so each check sees the WebView's latest recorded
     * loads and invocations.
     */
    private static ShadowWebView web(BrowserActivity browser) {
        return shadowOf(browser.getBrowserView());
    }

    @Test
    public void opensAnH5PageWithTheUsersTokenAndShowsItsTitleAndProgress() throws IOException {
        shop.login();
        // Read after login, so the expected URL can carry the same token the app appends.
        String token = MMKV.defaultMMKV().decodeString("access_token");
        // the init answer's h5_domain: relative paths are pages of the H5 site
        MMKV.defaultMMKV().encode("h5_domain", shop.server().url() + "h5");
        // A relative path is expected to be joined onto h5_domain, giving ".../h5/beStore".
        BrowserActivity browser = open("/beStore", "成为会员");

        String url = web(browser).getLastLoadedUrl();
        // Only the prefix and suffix are pinned; whatever parameters sit between ClientType and
        // client_type are left unchecked.
        assertTrue(url, url.startsWith(shop.server().url() + "h5/beStore?token=" + token + "&ClientType=android&"));
        assertTrue(url, url.endsWith("&client_type=android&uid=10001"));
        String page;
        // The WebView fetches nothing, so the test fetches the URL itself to prove the server
        // serves that page, including its scan bridge call.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<title>beStore</title>") && page.contains("<p>橙子会员</p>")
                && page.contains("jssdk.loadScanCode("));

        ProgressBar progress = browser.findViewById(R.id.pb_browser_progress);
        TitleBar titleBar = browser.findViewById(R.id.title_bar);
        // No page actually runs, so the load callbacks are played by hand. Progress 60 must show
        // the bar at 60, and finishing must hide it.
        web(browser).getWebViewClient().onPageStarted(browser.getBrowserView(), url, null);
        web(browser).getWebChromeClient().onProgressChanged(browser.getBrowserView(), 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(60, progress.getProgress());
        web(browser).getWebViewClient().onPageFinished(browser.getBrowserView(), url);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("成为会员", titleBar.getTitle().toString());
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        // Only the prefix is checked; the height value the app injects after the page finishes is
        // not pinned.
        assertTrue(web(browser).getLastEvaluatedJavascript().startsWith("window.STATUSBAR_HEIGHT='"));
    }

    @Test
    public void aProtocolOpensItsTextUnderItsName() {
        shop.login();
        Activity list = Screens.open("/mine/protocol/list");
        RecyclerView protocols = list.findViewById(R.id.recyclerView);
        // The protocol list loads asynchronously; waiting for at least one item keeps
        // getChildAt(0) from being null.
        shop.waitFor(() -> protocols.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView creates no child views, so there
        // would be nothing to click.
        protocols.measure(0, 0);
        protocols.layout(0, 0, 1080, 1920);
        protocols.getChildAt(0).performClick();

        BrowserActivity browser = Screens.started();
        // A protocol is shown as HTML data handed to the WebView, not as a URL to load.
        assertTrue(web(browser).getLastLoadDataWithBaseURL().data.contains("<body><p>用户协议：使用本商城即表示同意本协议。</p></body>"));
        // The title bar is only filled in once the page reports finished.
        web(browser).getWebViewClient().onPageFinished(browser.getBrowserView(), "about:blank");
        assertEquals("《用户协议》", ((TitleBar) browser.findViewById(R.id.title_bar)).getTitle().toString());
    }

    @Test
    public void thePagesBridgeCallsReachTheApp() {
        BrowserActivity browser = open(shop.server().url() + "h5/sign", "签到");
        // The bridge is registered under the name "jssdk", the same object page script calls.
        WebBean jssdk = (WebBean) web(browser).getJavascriptInterface("jssdk");

        jssdk.hiddenNavBarFunc("{}");
        // The bridge posts its effect to the main looper; idling runs it before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, browser.findViewById(R.id.title_bar).getVisibility());

        jssdk.loadLoginPage("{}");
        assertTrue(Screens.started() instanceof LoginWxActivity);

        // With history present, loadLastPageFunc goes back one page instead of closing the
        // browser.
        web(browser).setCanGoBack(true);
        jssdk.loadLastPageFunc("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web(browser).getGoBackInvocations());
        assertFalse(browser.isFinishing());

        // the page's form is done: the browser closes
        jssdk.popCurrentVCFunc("{\"QAback\":\"fail\"}");
        // A "fail" result leaves the browser open; only "success" finishes it.
        assertFalse(browser.isFinishing());
        jssdk.popCurrentVCFunc("{\"QAback\":\"success\"}");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theAccountPageLogsOutAndCloses() {
        shop.login();
        BrowserActivity browser = open(shop.server().url() + "h5/account", null);
        ((WebBean) web(browser).getJavascriptInterface("jssdk")).accountLogouFunc("{}");
        assertNull(MMKV.defaultMMKV().decodeString("access_token"));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void thePageHandsAnOrderToThePayDialogAndHearsItPaid() {
        // The first order is made unpaid: status 1, a cancel time ahead of now, and no pay_at. The
        // pay dialog can then offer it.
        JsonObject order = shop.login().orders.get(0);
        order.addProperty("status", 1);
        order.addProperty("cancel_at", State.now() + 900);
        order.remove("pay_at");
        shop.server().setPaymentSucceeds(true);
        BrowserActivity browser = open(shop.server().url() + "h5/order", "订单");
        ((WebBean) web(browser).getJavascriptInterface("jssdk"))
                .loadPayPageFunc("{\"order_id\":" + order.get("id") + ",\"goods_type\":\"goods\"}");

        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the list out.
        RecyclerView[] types = new RecyclerView[1];
        shop.waitFor(() -> {
            // Each poll advances the main looper 20 ms so the dialog and its pay-type list get
            // built.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog pay = ShadowDialog.getLatestDialog();
            types[0] = pay == null ? null : pay.findViewById(R.id.recyclerView);
            return types[0] != null && types[0].getChildCount() > 0;
        });
        // the wallet, the third pay type
        types[0].scrollToPosition(2);
        // Idling lets the scroll lay out position 2; otherwise findViewHolderForAdapterPosition
        // would return null.
        shadowOf(Looper.getMainLooper()).idle();
        types[0].findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Payment ends by starting another screen; waiting for it makes the order state final
        // before the asserts.
        shop.waitFor(Screens::hasStarted);
        assertEquals(2, order.get("status").getAsInt());
        // The result reaches the page through loadUrl with a javascript: URL, not through
        // evaluateJavascript.
        assertEquals("javascript:loadPayPageFuncCallBack()", web(browser).getLastLoadedUrl());
    }

    @Test
    public void thePageScansACodeAndGetsItBack() {
        // Without the camera permission the scanner screen would not be the one started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BrowserActivity browser = open(shop.server().url() + "h5/scan", "扫码");
        ((WebBean) web(browser).getJavascriptInterface("jssdk")).loadScanCode("{}");

        ScannerDelegate scanner = Screens.started();
        ((ScanView) scanner.findViewById(R.id.scanView)).onCodeScanned("it's\n42");
        assertTrue(scanner.isFinishing());
        // The quote and newline come back as \' and \n so the text stays a valid single-quoted JS
        // string: it's plus newline plus 42 becomes 'it\'s\n42'.
        assertEquals("javascript:loadScanCodeCallBack('it\\'s\\n42')", web(browser).getLastEvaluatedJavascript());
    }

    @Test
    public void pullToRefreshReloadsOnlyWithANetwork() {
        BrowserActivity browser = open(shop.server().url() + "h5/sign", "签到");
        // Online by default, so a refresh reloads exactly once.
        browser.onRefresh(null);
        assertEquals(1, web(browser).getReloadInvocations());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        browser.onRefresh(null);
        // The count stays at 1: offline, the refresh shows the network hint toast instead of
        // reloading.
        assertEquals(1, web(browser).getReloadInvocations());
        assertEquals(browser.getString(R.string.common_network_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVideoRoutePlaysTheVideoUntilLeft() {
        ARouter.getInstance().build("/common/play/video").withString("url", shop.server().url() + "upload/1/a.mp4").navigation();
        // Built from the intent the router recorded, so the test owns the controller and can drive
        // the lifecycle down to destroy.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                Screens.startedIntent(VideoPlayActivity.class)).setup();
        VideoPlayActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View start = screen.findViewById(R.id.start);
        assertEquals(View.INVISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_progressbar).getVisibility());
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // Playback is expected to mute the music stream while the video plays.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // left: the music stream the video muted is unmuted again
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // The unmute is checked only after the full pause, stop and destroy teardown has run.
        controller.pause().stop().destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
