/*
 * Drives the order list screen through its route under Robolectric while logged in to the test
 * shop server. It checks the tab a type opens, the rows and labels each tab shows, how search
 * narrows a tab, and what each row button does to the account's orders. open() navigates, takes
 * the started screen and waits for the visible tab to fill. recycler(), row() and rowText() then
 * always read from whichever tab the ViewPager2 currently shows. Server-side changes land in the
 * same account.orders list the tests seed, so assertions check both the adapter and that list.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderListAdapter;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import shopstub.State;

/**
 * The order list (route /mine/order/list) against the stand-in's orders of the logged-in seed user:
 * 11 on its way (status 3), 12 to send (2), 13 complete (5); tests add an unpaid one where needed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /**
     * Supplies login, the server state and waitFor, which polls a condition until it holds; every
     * asynchronous load below is awaited through it.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private State.Account account;
    private OrderListActivity list;

    @Before
    public void logIn() {
        // The account's orders and user objects are the server's live state: tests edit them
        // before opening a screen and read them after an action.
        account = shop.login();
        Screens.record();
    }

    /** An unpaid order (a copy of seed order 12 as the order submit makes it), id 20. */
    static JsonObject addUnpaidOrder(State.Account account) {
        // deepCopy keeps the edits below off the original element, which stays in the list as its
        // own order.
        JsonObject order = account.orders.get(1).deepCopy();
        order.addProperty("id", 20);
        order.addProperty("status", 1);
        // Sets the cancel deadline 900 seconds after the server clock, so the order is still
        // payable while the test runs.
        order.addProperty("cancel_at", State.now() + 900);
        // Drops pay_at because an unpaid order has no payment time.
        order.remove("pay_at");
        // Inserted at index 0, so it becomes row 0 of the unpaid tab.
        account.orders.add(0, order);
        return order;
    }

    @Test
    public void tabOfTheTypeShowsItsOrdersAndSearchNarrowsTheTab() {
        // Type "3" is the order status that selects the on-its-way tab, which sits at pager
        // position 4 rather than 3.
        OrderListAdapter adapter = open("3");
        assertEquals(4, ((ViewPager2) list.findViewById(R.id.viewPager)).getCurrentItem());
        // Only the one seed order with status 3 belongs to this tab.
        assertEquals(1, adapter.getItemCount());
        assertEquals("订单号：20251206080000011", rowText(0, R.id.tv_order_sn));
        assertEquals("待收货", rowText(0, R.id.tv_order_status));
        assertEquals("收货人:李橙(13800138000)", rowText(0, R.id.tv_receiver_info));
        assertEquals("确认收货", rowText(0, R.id.btn_1));

        // Opens a second screen; open() reassigns list, so recycler() and rowText() read this
        // screen from here on.
        OrderListAdapter all = open("-1");
        assertEquals(3, all.getItemCount());
        ((TextView) list.findViewById(R.id.et_search_view)).setText("耳机");
        // The search goes to the server, so the test polls until the three orders narrow to the
        // one whose goods match the keyword.
        shop.waitFor(() -> all.getItemCount() == 1);
        assertEquals("订单号：20251120100000013", rowText(0, R.id.tv_order_sn));
    }

    @Test
    public void aSearchAfterTheScreenIsRecreatedNarrowsTheVisibleTab() {
        // The route is navigated only to record its intent; the activity is then built by hand
        // from that intent.
        ARouter.getInstance().build("/mine/order/list").withString("type", "-1").navigation();
        // recreate() destroys and rebuilds the screen, so the tab fragments are restored by the
        // fragment manager instead of created fresh.
        list = Robolectric.buildActivity(OrderListActivity.class, Screens.startedIntent(OrderListActivity.class))
                .setup().recreate().get();
        // Waits until the HTTP client has no running calls, then idles the main looper so their
        // responses are delivered before typing.
        shop.waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) list.findViewById(R.id.et_search_view)).setText("耳机");
        // Polls through recycler() because the visible tab's fragment after recreation is a
        // different instance from the one before.
        shop.waitFor(() -> recycler().getAdapter().getItemCount() == 1);
        assertEquals("订单号：20251120100000013", rowText(0, R.id.tv_order_sn));
    }

    @Test
    public void aTabVisitedAgainShowsItsOrders() {
        open("-1");
        // Visits three other tabs and ends on the all tab, so that tab is shown a second time.
        for (String title : new String[]{"已完成", "待收货", "待付款", "全部"}) {
            ArrayList<View> tab = new ArrayList<>();
            list.findViewById(R.id.magicIndicator).findViewsWithText(tab, title, View.FIND_VIEWS_WITH_TEXT);
            tab.get(0).performClick();
            // Idling after each click lets the page change and fragment creation finish before the
            // next tab is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // recycler() can be null while the revisited tab's view is still being created, so the
        // null check must come first.
        shop.waitFor(() -> recycler() != null && recycler().getAdapter().getItemCount() == 3);
    }

    @Test
    public void cancelWithAReason() {
        // Keeps the inserted object, so the server's cancellation can be read straight off it
        // afterwards.
        JsonObject order = addUnpaidOrder(account);
        OrderListAdapter adapter = open("1");
        assertEquals("取消订单", rowText(0, R.id.btn_3));
        row(0).findViewById(R.id.btn_3).performClick();
        Dialog dialog = Screens.shown(shop, R.id.btn_cancel_order);
        RecyclerView reasons = dialog.findViewById(R.id.recyclerView);
        // The cancel reasons load from the server after the dialog shows, so the test waits for
        // all four.
        shop.waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.btn_cancel_order).performClick();

        // Once cancelled, the order has status 8 and no longer belongs to the unpaid tab, so the
        // tab empties.
        shop.waitFor(() -> adapter.getItemCount() == 0);
        assertEquals(8, order.get("status").getAsInt());
        assertEquals(2, order.get("cancel_reason").getAsInt());
    }

    @Test
    public void confirmReceipt() {
        OrderListAdapter adapter = open("3");
        // btn_1 on an on-its-way row confirms receipt without a dialog.
        row(0).findViewById(R.id.btn_1).performClick();
        shop.waitFor(() -> adapter.getItemCount() == 0);
        // Index 0 of account.orders is the on-its-way seed order, which must now read as complete
        // (status 5).
        assertEquals(5, State.orderStatus(account.orders.get(0)));
    }

    @Test
    public void deleteReloadsTheList() {
        OrderListAdapter adapter = open("5");
        assertEquals("删除订单", rowText(0, R.id.btn_3));
        // On a complete order btn_3 deletes it directly, with no confirmation.
        row(0).findViewById(R.id.btn_3).performClick();
        shop.waitFor(() -> adapter.getItemCount() == 0);
        // The list must reload in place, not close, after the delete.
        assertFalse(list.isFinishing());
        // The three seed orders drop to two on the server.
        assertEquals(2, account.orders.size());
    }

    @Test
    public void anOrderOpensItsDetailAndDeletedThereLeavesTheList() {
        OrderListAdapter adapter = open("5");
        // Tapping the whole row opens that order's detail screen.
        row(0).performClick();
        OrderDetailActivity detail = Screens.started();
        assertEquals(13, detail.getIntent().getIntExtra("order_id", 0));
        // Waits for the detail to load its order number before pressing anything on it.
        shop.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_order_sn)).length() > 0);
        OrderDetailActivityTest.press(detail, "删除订单");
        // Deleting on the detail asks for confirmation first; tv_ui_confirm is its confirm view.
        Screens.shown(shop, R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm).performClick();
        shop.waitFor(() -> detail.isFinishing());
        // The list must have dropped the order by the time the detail has finished, without any
        // action on the list itself.
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void anOrdersGoodsOpenItsDetailAndDeletedThereLeavesTheList() {
        OrderListAdapter adapter = open("5");
        ((RecyclerView) row(0).findViewById(R.id.rv_good)).getChildAt(0).performClick();
        OrderDetailActivity detail = Screens.started();
        shop.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_order_sn)).length() > 0);
        OrderDetailActivityTest.press(detail, "删除订单");
        Screens.shown(shop, R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm).performClick();
        shop.waitFor(() -> detail.isFinishing());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void logisticsAndAfterSaleOfAnOrderOnItsWay() {
        open("3");
        // On an on-its-way row, btn_3 opens the logistics dialog rather than deleting.
        row(0).findViewById(R.id.btn_3).performClick();
        Dialog flow = Screens.shown(shop, R.id.tv_flow_name);
        RecyclerView steps = flow.findViewById(R.id.recyclerView);
        // The route steps load from the server; this order has two.
        shop.waitFor(() -> steps.getAdapter().getItemCount() == 2);
        assertEquals("顺丰速运", ((TextView) flow.findViewById(R.id.tv_flow_name)).getText().toString());
        assertEquals("SF1400000011", ((TextView) flow.findViewById(R.id.tv_flow_sn)).getText().toString());

        // after sale: the stand-in says which ways it allows, then the after-sale web page opens
        row(0).findViewById(R.id.btn_2).performClick();
        // After-sale first asks the server which ways are allowed, so the test polls until the
        // web-view route is asked for.
        shop.waitFor(() -> Screens.asked().contains("/common/webview/webview"));
    }

    @Test
    public void payOpensThePayDialogOfTheOrder() {
        addUnpaidOrder(account);
        open("1");
        Button pay = row(0).findViewById(R.id.btn_1);
        // The pay button's label starts with the pay-now text and a space, with more text
        // following it.
        assertTrue(pay.getText().toString().startsWith("立即支付 "));
        pay.performClick();
        Dialog dialog = Screens.shown(shop, R.id.tv_pay_price);
        // The pay dialog fills its price after showing, so the test polls for it.
        shop.waitFor(() -> ((TextView) dialog.findViewById(R.id.tv_pay_price)).getText().toString().contains("65"));
    }

    /** Opens the list by its route with this type, and waits for the visible tab's orders. */
    private OrderListAdapter open(String type) {
        ARouter.getInstance().build("/mine/order/list").withString("type", type).navigation();
        list = Screens.started();
        shop.waitFor(() -> recycler() != null && recycler().getAdapter().getItemCount() > 0);
        return (OrderListAdapter) recycler().getAdapter();
    }

    private RecyclerView recycler() {
        int tab = ((ViewPager2) list.findViewById(R.id.viewPager)).getCurrentItem();
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, and the
        // default id is the position; tab 4 is "f4".
        androidx.fragment.app.Fragment fragment = list.getSupportFragmentManager().findFragmentByTag("f" + tab);
        // Null until the fragment exists and has created its view, which is why callers check for
        // null while waiting.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        // The view holder exists only for rows that are bound, so a row scrolled out of the list
        // would throw here.
        return recycler().findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
