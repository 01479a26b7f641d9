/*
 * Robolectric tests of HomeIndexFragment placed in a minimal AppActivity. setUp maps each route
 * the tab can open to an empty activity. openHome builds the host, adds the fragment, and waits
 * until both the config list's goods card and the recommended goods list are filled. Tests edit
 * the server's pages and home_tabs data before openHome so the first load sees the changes. They
 * then check item types, banner turning, paging, pop-ups and which screen each click started.
 */
package mall.orange.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.TestRoutes;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mall.orange.base.BaseDialog;
import mall.orange.home.R;
import mall.orange.home.activity.SortConfigDelegate;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.IndexActivityDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.CommonOb;
import shopstub.State;

/**
 * The home tab as HomeActivity hosts it (HomeIndexFragment.newInstance() in an AppActivity),
 * against the shop stand-in: the configured components, the tabbed recommended goods with paging,
 * refresh with its pop-ups, the notice strip, the coupon window, and where its clicks lead.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeIndexFragmentTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /** Hosts the home tab as HomeActivity's pager does. */
    public static class Host extends AppActivity {

        /**
         * getLayoutId returns 0 and both init methods do nothing, so the host brings no views of
         * its own; the fragment goes into android.R.id.content.
         */
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }
    }

    /** The screens of other issues that the home tab's clicks open. */
    public static class Detail extends Activity {
    }

    /**
     * These empty activities only give routes a class to resolve to; tests compare the class names
     * of started intents against them.
     */
    public static class Search extends Activity {
    }

    public static class Coupons extends Activity {
    }

    public static class Web extends Activity {
    }

    public static class Login extends Activity {
    }

    public static class Share extends Activity {
    }

    /**
     * Set by openHome; host stays null if a test never opens home, which tearDown checks.
     */
    private ActivityController<Host> host;
    private HomeIndexFragment home;
    private RecyclerView configList;
    private RecyclerView goodsList;

    @Before
    public void setUp() {
        // The routes are mapped before any screen opens, so each navigation from the tab resolves
        // to one of these empty classes and is recorded as a started intent.
        TestRoutes.putActivity("/home/good/detail", Detail.class);
        TestRoutes.putActivity("/home/search/good", Search.class);
        TestRoutes.putActivity("/mine/coupon/center", Coupons.class);
        TestRoutes.putActivity("/common/webview/webview", Web.class);
        TestRoutes.putActivity("/mine/login/wx", Login.class);
        TestRoutes.putActivity("/home/good/share", Share.class);
    }

    @After
    public void tearDown() {
        // the screen and its tab leave the event bus
        if (host != null) {
            // A test that destroys the host itself sets it to null so it is not destroyed twice.
            host.destroy();
        }
    }

    private void openHome() {
        // setup() runs the host to resumed, and commitNow adds the fragment synchronously so its
        // views can be found right after.
        host = Robolectric.buildActivity(Host.class).setup();
        home = HomeIndexFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        configList = home.findViewById(R.id.config_layout_list);
        goodsList = home.findViewById(R.id.recyclerViewMain);
        // The goods card and the recommended list load separately, so both are waited for; the
        // card counts as zero until its goods come.
        shop.waitFor(() -> goodsList.getAdapter().getItemCount() > 0 && goodsInCard(configList) > 0);
    }

    @Test
    public void homeShowsTheConfiguredComponentsAndTheFirstTabsGoods() {
        openHome();

        // The header search view is a container, so its EditText is found by a search to read the
        // hint.
        assertEquals("脐橙", editText(home.findViewById(R.id.et_search_view_header)).getHint().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutBanner).getVisibility());
        // the banner plays its pages by itself
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.item_banner)).getChildAt(0);
        int first = pages.getCurrentItem();
        // Two seconds of looper time must move the banner by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(first + 1, pages.getCurrentItem());
        // navigation, notice, picture cube, title, goods card (the tab component is the strip below)
        assertEquals(List.of(22201, 16161601, 33303, 66601, 777002), types(configList));
        // The goods card holds 2 goods.
        assertEquals(2, goodsInCard(configList));
        // tabs with show 1 only; the default one's goods in its template (5: waterfall cells)
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.mIndicatorList)).getAdapter().getItemCount());
        assertEquals(List.of(77705, 77705, 77705), types(goodsList));
    }

    @Test
    public void aTabShowsItsGoodsAndLoadMoreAppendsTheNextPageUntilTheEnd() {
        // 21 goods in the default tab: a page of 20, then 1, then none
        JsonObject like = shop.server().data().list("home_tabs").get(0).getAsJsonObject();
        JsonArray ids = new JsonArray();
        // i % 3 cycles the ids 101, 102, 103, so the 21 entries repeat the three goods.
        for (int i = 0; i < 21; i++) {
            ids.add(101 + i % 3);
        }
        like.add("goods_ids", ids);
        openHome();
        assertEquals(20, adapter(goodsList).getData().size());

        // onLoadMore is called directly: the first call brings the 21st goods, and the second
        // finds no more and sets the End status, keeping 21.
        home.onLoadMore();
        shop.waitFor(() -> adapter(goodsList).getData().size() == 21);
        home.onLoadMore();
        shop.waitFor(() -> adapter(goodsList).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(21, adapter(goodsList).getData().size());

        // the second tab (template 2) shows its own goods from its first page
        click(home.findViewById(R.id.mIndicatorList), 1);
        // Clicking tab 1 replaces the data with that tab's first page: one goods of type 77702.
        shop.waitFor(() -> adapter(goodsList).getData().size() == 1);
        assertEquals(List.of(77702), types(goodsList));
    }

    @Test
    public void closingTheHomeScreenLeavesNoBannerTurning() {
        openHome();
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.item_banner)).getChildAt(0);
        // host is set to null so tearDown does not destroy it again; five seconds of looper time
        // after destroy must not move the banner.
        host.destroy();
        host = null;
        int page = pages.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page, pages.getCurrentItem());
    }

    @Test
    public void aPictureCubeBelowTheTabsShowsWithMorePicturesThanItHasPlaces() {
        JsonArray items = shop.server().data().list("pages").get(0).getAsJsonObject().getAsJsonArray("items");
        // A copy of items[3], the picture cube, gets one more picture, a copy of its first, and is
        // appended to the page's items.
        JsonObject cube = items.get(3).getAsJsonObject().deepCopy();
        JsonArray pictures = cube.getAsJsonObject("content").getAsJsonArray("imgs");
        pictures.add(pictures.get(0).deepCopy());
        items.add(cube);
        openHome();
        // the cube comes after the tab's goods, once they run out
        home.onLoadMore();
        // The appended cube shows in the goods list only after load more, once the tab's goods
        // have run out.
        shop.waitFor(() -> types(goodsList).contains(33303));
        int row = types(goodsList).indexOf(33303);
        // click() lays the list out so the cube row has a view; the cube's left picture then
        // starts the detail of goods 102.
        click(goodsList, row);
        goodsList.getLayoutManager().findViewByPosition(row).findViewById(R.id.rp_item_main_mf_img_l).performClick();
        assertEquals(102, started(Detail.class).getIntExtra("id", 0));
    }

    @Test
    public void bannerPicturesWithoutAColourStillTurn() {
        // Removing main_color from every banner picture checks that turning does not depend on it.
        JsonObject banner = shop.server().data().list("pages").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        for (JsonElement picture : banner.getAsJsonObject("content").getAsJsonArray("imgs")) {
            picture.getAsJsonObject().remove("main_color");
        }
        openHome();
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.item_banner)).getChildAt(0);
        int first = pages.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(first + 1, pages.getCurrentItem());
    }

    @Test
    public void clicksLeadWhereTheirLinksSay() {
        openHome();

        // a goods of the recommended list, the header search, a banner page
        click(goodsList, 2);
        // started() consumes each intent in turn, so each check reads the screen the click just
        // before it started.
        assertEquals(103, started(Detail.class).getIntExtra("id", 0));
        home.findViewById(R.id.et_search_view_header).performClick();
        started(Search.class);
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.item_banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        assertEquals(101, started(Detail.class).getIntExtra("id", 0));

        // the navigation buttons: coupons, a configured page, a web page; that and sharing for a
        // logged-in user
        RecyclerView nav = configList.getLayoutManager().findViewByPosition(0).findViewById(R.id.rp_nv_list);
        click(nav, 0);
        started(Coupons.class);
        // Navigation button 3 and the share button need a login: logged out, both start the login
        // screen; logged in, button 3 opens the lucky web page under the server url.
        click(nav, 3);
        started(Login.class);
        home.findViewById(R.id.layoutLeftCl).performClick();
        started(Login.class);
        shop.login();
        click(nav, 3);
        assertEquals(shop.server().url() + "h5/lucky", started(Web.class).getStringExtra("url"));
        // the share button (top left): the home page's share card
        home.findViewById(R.id.layoutLeftCl).performClick();
        assertEquals("index", started(Share.class).getStringExtra("path"));
        // Button 1 opens SortConfigDelegate with the configured page id, as a string, and its
        // title.
        click(nav, 1);
        Intent page = started(SortConfigDelegate.class);
        assertEquals("2", page.getStringExtra("paramsId"));
        assertEquals("夏日专题", page.getStringExtra("title"));
    }

    @Test
    public void theCouponWindowShowsOnOpeningAndTheNoticeStripOpensTheWholeNotice() {
        openHome();
        // The coupon window shows by itself after opening, so the test waits for it, and closing
        // it is waited for too.
        shop.waitFor(() -> latestPopup() != null);
        PopupWindow coupons = latestPopup();
        assertTrue(coupons.isShowing());
        coupons.getContentView().findViewById(R.id.ivClose).performClick();
        shop.waitFor(() -> !coupons.isShowing());

        // Config position 1 is the notice strip; its click opens a second popup window with the
        // whole notice, closed by its confirm button.
        View notice = configList.getLayoutManager().findViewByPosition(1);
        String text = "新人专享：满50减5优惠券已放入领券中心，先到先得";
        assertEquals(text, ((TextView) notice.findViewById(R.id.rp_item_main_title_content)).getText().toString());
        notice.performClick();
        PopupWindow whole = latestPopup();
        assertTrue(whole != coupons && whole.isShowing());
        assertEquals(text, ((TextView) whole.getContentView().findViewById(R.id.notice_content)).getText().toString());
        whole.getContentView().findViewById(R.id.notice_sure).performClick();
        shop.waitFor(() -> !whole.isShowing());
    }

    @Test
    public void thePopUpsShowOneAfterAnotherAndAReceivedOrSeenOneNotAgain() {
        // Logging in first means the received coupon and the seen pop-ups are recorded on this
        // account.
        State.Account account = shop.login();
        openHome();

        // HomeActivity posts this once its notice and update checks are done
        EventBus.getDefault().post(new MessageEvent<>("activity_pop", ""));
        shop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BaseDialog coupon = (BaseDialog) ShadowDialog.getLatestDialog();
        // ivTop on the coupon pop-up receives coupon 2 and closes the pop-up.
        coupon.findViewById(R.id.ivTop).performClick();
        shop.waitFor(() -> !coupon.isShowing());
        assertEquals("优惠券领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(account.coupons.stream().anyMatch(c -> c.get("coupon_id").getAsInt() == 2));

        // the next pop-up shows when the first closes: marketing, leading to its page
        BaseDialog marketing = (BaseDialog) ShadowDialog.getLatestDialog();
        // Closing the first pop-up makes the next one show, and the server records it in
        // popupsSeen as 2.
        assertTrue(marketing != coupon && marketing.isShowing());
        shop.waitFor(() -> account.popupsSeen.contains(2));
        marketing.findViewById(R.id.ivTop).performClick();
        assertEquals("2", started(SortConfigDelegate.class).getStringExtra("paramsId"));

        // received and seen: a refresh asks again, and nothing pops up
        marketing.dismiss();
        // After dismissing, a refresh asks for pop-ups again; a second of looper time lets any
        // that would show do so, and none with ivTop may be showing.
        home.onRefresh(null);
        shop.waitFor(() -> adapter(goodsList).getData().size() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.ivTop) != null);
        }
    }

    @Test
    public void onlyTheShowingPopUpListensForTheLoginAndOneLeftWithTheBackKeyNoLonger() throws Exception {
        // Each pop-up's builder must be the only one subscribed to EventBus while it shows.
        // Leaving by the back key moves on to the next, and after the last none stay subscribed.
        shop.login();
        openHome();
        EventBus.getDefault().post(new MessageEvent<>("activity_pop", ""));
        shop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals(1, popUpsListening());
        coupon.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != coupon && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, popUpsListening());
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, popUpsListening());
    }

    /** The pop-up builders that EventBus holds as subscribers. */
    private static long popUpsListening() throws ReflectiveOperationException {
        // Reads EventBus's private typesBySubscriber map, whose keys are the registered
        // subscribers, and counts the IndexActivityDialog.Builder instances among them.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        return ((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet().stream()
                .filter(subscriber -> subscriber instanceof IndexActivityDialog.Builder).count();
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow keeps the latest popup window shown, or null before
        // any.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static EditText editText(View view) {
        // Depth-first in child order; returns the first EditText found, or null.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        // The cast is unchecked; both lists here use a BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        // Gives item types in the adapter's data order, whether or not the items are laid out.
        for (Object item : adapter(list).getData()) {
            types.add(((MultipleItemEntity) item).getItemType());
        }
        return types;
    }

    /** Goods loaded into the config list's goods card (its LIST), 0 before they come. */
    private static int goodsInCard(RecyclerView list) {
        // The first item with a type from 777000 to 777008 is the goods card, and its LIST field
        // gives the count. The result is 0 while LIST is null and 0 when no such item exists.
        for (Object item : adapter(list).getData()) {
            MultipleItemEntity entity = (MultipleItemEntity) item;
            if (entity.getItemType() >= 777000 && entity.getItemType() <= 777008) {
                List<?> goods = entity.getField(CommonOb.CommonFields.LIST);
                return goods == null ? 0 : goods.size();
            }
        }
        return 0;
    }

    private static void click(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs, then layout gives a 1080 by 4000 box, so
        // positions within that height get views; a position beyond it gives null and the assert
        // fails.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View item = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no item at " + position, item);
        item.performClick();
    }

    /** The screen the app started next, which must be the given one. */
    private static Intent started(Class<? extends Activity> screen) {
        // Consumes the next started intent; a null or a different class fails the test with a
        // message naming the expected screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
