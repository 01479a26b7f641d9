package mall.orange.shop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.bar.TitleBar;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import mall.orange.home.fragment.HomeIndexFragment;
import mall.orange.home.fragment.ShopCartDelegate;
import mall.orange.mine.activity.LoginWxActivity;
import mall.orange.shop.R;
import mall.orange.shop.ui.adapter.NavigationAdapter;
import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

/**
 * The start: HomeActivity as the manifest's launcher against the shop stand-in: its tabs, the
 * privacy dialog, the notice then update check, switching tabs through the login check, the user
 * info, the cart badge, double back to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Set anew by each start(), so after a restart they refer to the newest activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ViewPager2 pager;
    private RecyclerView tabs;

    /** The launcher as the manifest names it, its start's requests finished (the cart badge asked). */
    private void start() {
        // Resolves the launcher entry of this package, as a home screen would; the first match
        // must be HomeActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        home = controller.get();
        pager = home.findViewById(R.id.vp_home_pager);
        tabs = home.findViewById(R.id.rv_home_navigation);
        // The start is treated as done once the InitApi settings are stored (h5_domain) and the
        // notice dialog is shown.
        shop.waitFor(() -> MMKV.defaultMMKV().decodeString("h5_domain") != null && noticeShown());
    }

    private NavigationAdapter navigation() {
        return (NavigationAdapter) tabs.getAdapter();
    }

    private boolean noticeShown() {
        return dialogWith(R.id.btn_know) != null;
    }

    /** The showing dialog that has this view, or null. */
    private static Dialog dialogWith(int id) {
        // getShownDialogs also keeps dialogs that were dismissed, so isShowing filters out the
        // closed ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private void clickTab(int position) {
        // Idling first lets the RecyclerView lay out, so the view holder for the position exists.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private View badge() {
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the cart when four tabs are shown; the badge view lives inside that item.
        return tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_home_navigation_number);
    }

    @Test
    public void startShowsFourTabsWithHomeFilledAndKeepsTheShopsSettings() {
        start();
        assertEquals(4, navigation().getCount());
        String[] titles = {"首页", "社区", "购物车", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], navigation().getItem(i).getText());
        }
        assertEquals(0, pager.getCurrentItem());
        // FragmentStateAdapter tags each page's fragment as "f" plus its item id, which is how the
        // home page fragment is found.
        HomeIndexFragment index = (HomeIndexFragment) home.getSupportFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(0));
        assertNotNull(index);
        RecyclerView config = index.getView().findViewById(mall.orange.home.R.id.config_layout_list);
        shop.waitFor(() -> config.getAdapter() != null && config.getAdapter().getItemCount() > 0);

        // the shop's settings (InitApi) for the browser, sharing, the store tab and request signing
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals(shop.server().url() + "h5", mmkv.decodeString("h5_domain"));
        assertEquals("wechat", mmkv.decodeString("share_type"));
        assertTrue(mmkv.decodeBool("show_store"));
        assertEquals("shop-stand-in", mmkv.decodeString("appId"));
    }

    @Test
    public void privacyShowsUntilAgreedAndDeclineQuits() {
        start();
        Dialog privacy = dialogWith(R.id.tip_agree);
        WebView content = privacy.findViewById(R.id.tip_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(
                shop.server().data().list("protocols").get(1).getAsJsonObject().get("protocol_content").getAsString()));

        privacy.findViewById(R.id.tip_agree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_privacy"));
        // After agreeing, a new start no longer shows the dialog, because agree_privacy is true.
        controller.destroy();
        start();
        assertNull(dialogWith(R.id.tip_agree));

        // unset again: declining ends the app
        MMKV.defaultMMKV().removeValueForKey("agree_privacy");
        controller.destroy();
        start();
        Dialog again = dialogWith(R.id.tip_agree);
        // A security manager that turns System.exit into an exception. It allows every other
        // permission so that restoring the old manager in finally still works.
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            again.findViewById(R.id.tip_disable).performClick();
            fail("declining didn't end the app");
        } catch (SecurityException e) {
            // Declining exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
    }

    @Test
    public void noticeThenUpdateCheckThenForcedUpdateDownloadsAndAsksToInstall() {
        shop.server().data().object("version").addProperty("version_number", "1042");
        shop.server().data().object("version").addProperty("force", 1);
        start();
        Dialog notice = dialogWith(R.id.btn_know);
        assertEquals("商城公告", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());

        // The update check follows the notice: the update dialog shows only after the notice is
        // closed.
        notice.findViewById(R.id.btn_know).performClick();
        assertFalse(notice.isShowing());
        shop.waitFor(() -> dialogWith(R.id.btn_update) != null);
        Dialog update = dialogWith(R.id.btn_update);
        // Everything but digits and dots is stripped, leaving only the version number.
        assertEquals("1.0.4", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString().replaceAll("[^0-9.]", ""));

        // 立即更新: the file into the app's Download folder, the notification to 100%, the installer asked for
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        update.findViewById(R.id.btn_update).performClick();
        shop.waitFor(Screens::hasStarted);
        Intent install = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the URI up to its last slash is compared: the provider's download path, not the
        // file name.
        assertEquals("content://mall.orange.shop.provider/download/", install.getData().toString().replaceFirst("[^/]*$", ""));
        File[] files = home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        Notification notification = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        // The notification's content intent is an immutable PendingIntent.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // A forced update keeps its dialog open after the download.
        assertTrue(update.isShowing());
    }

    @Test
    public void tabsNeedLoginWhenLoggedOut() {
        start();
        // a screen's "to the me tab" passes the login check: the login screen opens
        EventBus.getDefault().post(new MessageEvent<>("home_index", 9999));
        Screens.startedIntent(LoginWxActivity.class);
        assertEquals(0, pager.getCurrentItem());

        // the store tab asks for the user: the expired login opens the login screen
        clickTab(1);
        shop.waitFor(Screens::hasStarted);
        Screens.startedIntent(LoginWxActivity.class);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tabsSwitchWhenLoggedInAndUserInfoIsKept() {
        shop.login();
        start();
        EventBus.getDefault().post(new MessageEvent<>("home_index", 9999));
        // Logged in, the same event moves straight to the last tab, index 3.
        assertEquals(3, pager.getCurrentItem());
        clickTab(2);
        assertEquals(2, pager.getCurrentItem());
        // the cart tab has no back button (the cart screen has: ShopCartTest)
        shadowOf(Looper.getMainLooper()).idle();
        // The cart fragment is found by its type among the attached fragments.
        Fragment cart = home.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ShopCartDelegate).findFirst().get();
        assertEquals(View.GONE, ((TitleBar) cart.getView().findViewById(R.id.title_bar)).getLeftView().getVisibility());

        // the store tab for a store member (type 2): the user's info kept, the store tab shown
        clickTab(1);
        shop.waitFor(() -> pager.getCurrentItem() == 1);
        // Opening the store tab stores the user's nickname and type in MMKV.
        assertEquals("橙子会员", MMKV.defaultMMKV().decodeString("user_nickname"));
        assertEquals(2, MMKV.defaultMMKV().decodeInt("user_type"));

        // an ordinary user is led to become a store owner, the tab staying where it was
        clickTab(0);
        shop.server().state().account(MMKV.defaultMMKV().decodeInt("user_id")).user.addProperty("type", 1);
        clickTab(1);
        shop.waitFor(Screens::hasStarted);
        // An ordinary user is sent to the browser at /beStore, and the page stays where it was.
        assertEquals("/beStore", Screens.startedIntent(BrowserActivity.class).getStringExtra("url"));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void storeTabFollowsTheUserWhenTheShopHidesIt() {
        // With show_store false, the number of tabs depends on the stored user type.
        MMKV.defaultMMKV().encode("show_store", false);
        shop.login();
        start();
        // still the last user's type (none): three tabs, the cart second
        assertEquals(3, navigation().getCount());
        assertEquals("购物车", navigation().getItem(1).getText());

        // A login_success event reloads the user, after which the store tab comes back: four tabs
        // with 社区 second.
        EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
        shop.waitFor(() -> navigation().getCount() == 4);
        assertEquals("社区", navigation().getItem(1).getText());
        assertEquals(4, pager.getAdapter().getItemCount());
    }

    @Test
    public void cartBadgeCountsTheCartOfTheUser() {
        start();
        // Logged out, the badge is hidden; the activity is destroyed so the logged-in start below
        // is a fresh one.
        assertEquals(View.INVISIBLE, badge().getVisibility());
        controller.destroy();

        shop.login();
        start();
        shop.waitFor(() -> badge().getVisibility() == View.VISIBLE);
        assertEquals("4", ((TextView) badge()).getText().toString());

        // A login_out event hides the badge again once the main looper has run.
        EventBus.getDefault().post(new MessageEvent<>("login_out", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, badge().getVisibility());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        start();
        // The first back press only shows a toast and keeps the activity.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The second press finishes the activity; 300 ms of looper time lets the posted steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(home.isFinishing());
    }
}
