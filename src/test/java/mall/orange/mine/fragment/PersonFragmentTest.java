/*
 * Hosts PersonFragment in a test activity, logged in to the shop server, and checks the header,
 * the order badges, the menus and the routes each entry asks for. The setup waits until every
 * asynchronous part has loaded and the pop-up dialog has shown. After that, tests read the header
 * and adapter data directly. Item types 996 and 993 pick the menu entity and the activity banner
 * out of the adapter's data. badgesFollowTheOrders edits the server's orders, then pauses and
 * resumes the activity so the fragment reloads.
 */
package mall.orange.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.activity.OrderListActivity;
import mall.orange.mine.adapter.PersonAllAdapter;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivityTest;
import mall.orange.ui.other.CommonOb;

/**
 * The personal centre as HomeActivity's "me" tab holds it (PersonFragment.newInstance() in an
 * AppActivity), logged in, against the stand-in: what it shows, and the routes its entries ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    /**
     * Supplies login, the server state and waitFor polling.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * The controller is kept so a test can pause and resume the host activity.
     */
    private ActivityController<AppActivityTest.TitleActivity> home;
    private RecyclerView list;
    private View header;
    private PersonAllAdapter adapter;
    private Dialog popUp;

    @Before
    public void openMeTab() {
        shop.login();
        Screens.record();
        // commitNow adds the fragment synchronously, so its list exists on the next line.
        home = Robolectric.buildActivity(AppActivityTest.TitleActivity.class).setup();
        home.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PersonFragment.newInstance()).commitNow();
        list = home.get().findViewById(R.id.person_list);
        adapter = (PersonAllAdapter) list.getAdapter();
        header = adapter.getHeaderLayout();
        // Each part loads separately: the banner item, logistics, sign-in and the user ID, and the
        // test waits for all of them.
        shop.waitFor(() -> item(993) != null && header.findViewById(R.id.layoutLogistics).getVisibility() == View.VISIBLE
                && header.findViewById(R.id.layout_sign).getVisibility() == View.VISIBLE && text(R.id.tvNumber).length() > 0);
        // The pop-up dialog opens on load; the test waits for it so its view is available to the
        // tests.
        popUp = Screens.shown(shop, R.id.ivTop);
    }

    @Test
    public void showsUserWalletOrderCountsMenusAndActivities() {
        // A long nickname is cut to three characters followed by "...".
        assertEquals("橙子会...", text(R.id.tvNickName));
        assertEquals("ID: 10001", text(R.id.tvNumber));
        assertEquals("1", text(R.id.tvCoupon));
        assertEquals("268.50", text(R.id.tvCollect));
        assertEquals("12.00", text(R.id.tvMoney4));

        // seed orders: one to send, one on its way (status 3, the "待收货" entry), one complete
        assertEquals(Arrays.asList(null, "1", null, "1", null), Arrays.asList(badge(R.id.iconUnPay),
                badge(R.id.iconUnSend), badge(R.id.iconUnGet), badge(R.id.iconUnComment), badge(R.id.iconUnService)));
        ViewFlipper logistics = header.findViewById(R.id.recycler);
        // One logistics line per order on its way, and the seed data has one.
        assertEquals(1, logistics.getChildCount());
        assertEquals("【深圳市】快件已到达南山营业点，正在派送",
                ((TextView) logistics.getChildAt(0).findViewById(R.id.tvLogisticsAddress)).getText().toString());

        List<MultipleItemEntity> menus = item(996).getField(CommonOb.MultipleFields.LIST);
        // Seven service menu entries, the address list at index 1.
        assertEquals(7, menus.size());
        assertEquals("收货地址", menus.get(1).getField(CommonOb.MultipleFields.NAME));
        assertTrue(((String) item(993).getField(CommonOb.MultipleFields.IMAGE_URL)).endsWith("img/e53935.png"));
        assertEquals("每日签到领积分", text(R.id.tv_sign_title));
        assertEquals("再签3天可领大礼包", text(R.id.tv_sign_info));
    }

    @Test
    public void entriesOpenTheirRoutes() {
        header.findViewById(R.id.tvOrderTitleAll).performClick();
        assertEquals("-1", Screens.startedIntent(OrderListActivity.class).getStringExtra("type"));
        header.findViewById(R.id.layoutUnGet).performClick();
        // The receive entry asks for type "4" and the comment entry for "3", the type that opens
        // the list's on-its-way tab.
        assertEquals("4", Screens.startedIntent(OrderListActivity.class).getStringExtra("type"));
        header.findViewById(R.id.layoutUnComment).performClick();
        assertEquals("3", Screens.startedIntent(OrderListActivity.class).getStringExtra("type"));

        // Clears the recorded routes so the list asserted below holds only the clicks that follow.
        Screens.asked().clear();
        for (int id : new int[]{R.id.layoutService, R.id.tvNickName, R.id.layoutCollect, R.id.layout4, R.id.layoutCoupon,
                R.id.iv_sign_bg}) {
            header.findViewById(id).performClick();
        }
        // Adapter positions count the header layouts, so the entity's data index is offset by
        // their number.
        int position = adapter.getHeaderLayoutCount() + adapter.getData().indexOf(item(996));
        list.scrollToPosition(position);
        // getViewByPosition is null until the scrolled row is bound, hence the wait.
        shop.waitFor(() -> adapter.getViewByPosition(position, R.id.recyclerService) != null);
        RecyclerView menu = (RecyclerView) adapter.getViewByPosition(position, R.id.recyclerService);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // Seven menu entries give six routes, because the service entry opens the customer
            // service dialog instead.
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        int banner = adapter.getHeaderLayoutCount() + adapter.getData().indexOf(item(993));
        list.scrollToPosition(banner);
        shop.waitFor(() -> adapter.getViewByPosition(banner, R.id.item_person_activity_bg) != null);
        // Thirteen routes in all: six header entries, six from the menu and one from the banner.
        adapter.getViewByPosition(banner, R.id.item_person_activity_bg).performClick();
        // after sale, settings, balance, allowance, coupons, sign-in (a web page); the service menu; the lucky draw
        assertEquals(Arrays.asList("/common/webview/webview", "/mine/setting", "/mine/ye", "/mine/jt", "/mine/coupon/list",
                "/common/webview/webview", "/mine/setting", "/mine/address/list", "/mine/suggest/list", "/mine/jf/store",
                "/mine/luck/list", "/common/webview/webview", "/common/webview/webview"), Screens.asked());
        // the "service" entry opens customer service, whose work time comes from the stand-in
        TextView workTime = Screens.shown(shop, R.id.dialog_kefu_title).findViewById(R.id.dialog_kefu_title);
        // The service dialog fills its work time from the server after showing.
        shop.waitFor(() -> "客服时间 9:00-21:00".equals(workTime.getText().toString()));

        header.findViewById(R.id.layoutCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) header.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The code entry copies the user ID to the system clipboard and confirms with a toast.
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawPopUpAndLogisticsOpenTheirPages() {
        popUp.findViewById(R.id.ivTop).performClick();
        // Tapping the pop-up image closes it and opens the draw page in the browser screen.
        assertFalse(popUp.isShowing());
        assertTrue(Screens.startedIntent(BrowserActivity.class).getStringExtra("url").endsWith("h5/draw"));

        ((ViewFlipper) header.findViewById(R.id.recycler)).getChildAt(0).performClick();
        TextView sn = Screens.shown(shop, R.id.tv_flow_sn).findViewById(R.id.tv_flow_sn);
        shop.waitFor(() -> "SF1400000011".equals(sn.getText().toString()));
    }

    @Test
    public void badgesFollowTheOrders() {
        assertFalse(((BGABadgeImageView) header.findViewById(R.id.iconUnPay)).isShowBadge());
        // 120 unpaid orders, and the one to send now sent
        List<JsonObject> orders = shop.server().state().byPhone("13800138000").orders;
        // Index 1 is the order waiting to be sent; its copies keep its goods.
        JsonObject toSend = orders.get(1);
        for (int i = 0; i < 120; i++) {
            JsonObject unpaid = toSend.deepCopy();
            // IDs start at 500 so the copies cannot clash with the seed order IDs.
            unpaid.addProperty("id", 500 + i);
            unpaid.addProperty("status", 1);
            unpaid.addProperty("cancel_at", System.currentTimeMillis() / 1000 + 900);
            orders.add(unpaid);
        }
        // Sending it moves it to status 3, so it now counts on the comment entry.
        toSend.addProperty("status", 3);
        // back to the tab: every resume after the first reloads
        home.pause().resume();
        // 120 unpaid orders exceed 99, so the badge caps its text at "99+".
        shop.waitFor(() -> "99+".equals(badge(R.id.iconUnPay)));
        assertEquals(null, badge(R.id.iconUnSend));
        // Two orders now count there: the seed one on its way and the one just sent.
        assertEquals("2", badge(R.id.iconUnComment));
    }

    private String text(int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /** The badge text of an order entry, null while it shows none. */
    private String badge(int id) {
        BGABadgeImageView icon = header.findViewById(id);
        // The badge text is read only while the badge shows; otherwise null, which lets the
        // assertions compare all five entries as one list.
        return icon.isShowBadge() ? icon.getBadgeViewHelper().getBadgeText() : null;
    }

    private MultipleItemEntity item(int type) {
        // Returns the first data entity of the type, or null when it has not loaded yet.
        for (MultipleItemEntity entity : adapter.getData()) {
            if (entity.getItemType() == type) {
                return entity;
            }
        }
        return null;
    }
}
