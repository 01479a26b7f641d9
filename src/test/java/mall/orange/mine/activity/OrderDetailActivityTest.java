/*
 * Opens OrderDetailActivity through ARouter for orders of the seed account and checks what it
 * shows and what its buttons do. open waits until the order number is filled, which marks the
 * detail as loaded. Buttons are read and pressed through OrderDetailButtonAdapter by their text;
 * buttons and press are package-visible for use by other tests. Tests change the account's orders
 * and addresses before opening, so the server serves the changed data. The delete test registers
 * on EventBus to capture the event the detail posts.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.activity.ShareActivity;
import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderDetailButtonAdapter;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.eventbus.MessageEvent;
import shopstub.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The order detail (route /mine/order/detail) of the logged-in seed user's orders on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private State.Account account;
    private OrderDetailActivity detail;
    /**
     * Filled by onEvent only while the delete test is registered on EventBus.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Before
    public void logIn() {
        account = shop.login();
        Screens.record();
    }

    @Test
    public void showsStatusAddressGoodsFeesAndButtons() {
        open(11, null);
        assertEquals("待收货", text(R.id.tv_status));
        assertEquals("商品已发出，请注意查收", text(R.id.tv_status_info));
        assertEquals("【深圳市】快件已到达南山营业点，正在派送", text(R.id.tv_flow));
        assertEquals("李橙 13800138000", text(R.id.tv_receiver_name));
        assertEquals("广东省 深圳市 南山区 科技园路1号", text(R.id.tv_receiver_address));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycler_good)).getAdapter().getItemCount());
        assertEquals("\uffe5 79.8", text(R.id.tv_good_money));
        assertEquals("实付款", text(R.id.tv_total_fee_title));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_coupon_fee).getVisibility());
        assertEquals("20251206080000011", text(R.id.tv_order_sn));
        assertEquals("微信支付", text(R.id.tv_pay_method));
        assertEquals("请挑大个的", text(R.id.tv_remark));
        // The button names in adapter order, as buttons formats them.
        assertEquals("[联系客服, 查看物流, 申请售后, 确认收货]", buttons(detail));

        // customer service: the work time comes from the stand-in
        press(detail, "联系客服");
        // The service dialog is found by its title view, whose work time text arrives after a
        // request, hence the poll.
        TextView workTime = Screens.shown(shop, R.id.dialog_kefu_title).findViewById(R.id.dialog_kefu_title);
        shop.waitFor(() -> "客服时间 9:00-21:00".equals(workTime.getText().toString()));
        // confirming receipt reloads the detail: complete, with its own buttons
        press(detail, "确认收货");
        // Confirming receipt reloads the detail, so the status is polled until it reads 已完成.
        shop.waitFor(() -> "已完成".equals(text(R.id.tv_status)));
        assertEquals("[联系客服, 删除订单, 申请售后, 订单回执]", buttons(detail));
        // the receipt is the share page's order card
        press(detail, "订单回执");
        // The receipt opens ShareActivity with path order and the order's id.
        Intent receipt = Screens.startedIntent(ShareActivity.class);
        assertEquals("order", receipt.getStringExtra("path"));
        assertEquals(11, receipt.getIntExtra("id", 0));
    }

    @Test
    public void aPointsOrderShowsItsPoints() {
        // Index 2 is order 13; type 2 with a goods_fee of 500 makes it a points order that shows
        // 500积分.
        JsonObject points = account.orders.get(2);
        points.addProperty("type", 2);
        points.addProperty("goods_fee", 500);
        open(13, null);
        // A points order hides the goods-money block.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_good_info).getVisibility());
        assertEquals("500积分", text(R.id.tv_jf_all_show));
        assertEquals("兑换编号:", text(R.id.tv_order_sn_title));
    }

    @Test
    public void changeTheAddressOfAnOrderNotYetSent() {
        // A deep copy, so editing the new address leaves the first one unchanged.
        JsonObject office = account.addresses.get(0).deepCopy();
        office.addProperty("id", 2);
        office.addProperty("name", "王橙");
        office.addProperty("address", "深南大道2号");
        // Not the default address, so the first address stays the default.
        office.addProperty("is_default", 0);
        account.addresses.add(office);
        open(12, null);
        press(detail, "修改地址");
        Dialog addresses = Screens.shown(shop, R.id.tv_confirm);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is the added office address.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Dialog done = Screens.shown(shop, R.id.tv_ui_title);
        assertEquals("修改成功", ((TextView) done.findViewById(R.id.tv_ui_title)).getText().toString());
        done.findViewById(R.id.tv_ui_confirm).performClick();
        shop.waitFor(() -> text(R.id.tv_receiver_name).startsWith("王橙"));
        // Index 1 is order 12, whose stored receiver the server has changed.
        assertEquals("王橙", account.orders.get(1).getAsJsonObject("receiver").get("name").getAsString());
    }

    @Test
    public void cancelSendsTheChosenReason() {
        // Adds an unpaid order to the account; it is opened as order 20.
        JsonObject order = OrderListActivityTest.addUnpaidOrder(account);
        open(20, null);
        assertEquals("[联系客服, 取消订单, 修改地址, 立即支付]", buttons(detail));
        press(detail, "取消订单");
        Dialog dialog = Screens.shown(shop, R.id.btn_cancel_order);
        RecyclerView reasons = dialog.findViewById(R.id.recyclerView);
        // Four cancel reasons are offered.
        shop.waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        // The third row is chosen, and it reaches the server as reason 3.
        reasons.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.btn_cancel_order).performClick();

        shop.waitFor(() -> "已取消".equals(text(R.id.tv_status)));
        assertEquals(3, order.get("cancel_reason").getAsInt());
    }

    @Test
    public void deleteAfterConfirmingTellsTheListAndCloses() {
        EventBus.getDefault().register(this);
        // The list position "2" goes in with the intent and comes back as the event's data.
        open(13, "2");
        press(detail, "删除订单");
        Screens.shown(shop, R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm).performClick();
        shop.waitFor(() -> detail.isFinishing());
        // Unregistering before the asserts means a failed assert does not leave this test
        // subscribed.
        EventBus.getDefault().unregister(this);
        // One of the account's three orders has been removed.
        assertEquals(2, account.orders.size());
        assertEquals("order_detail_delete", events.get(0).getAction());
        assertEquals("2", events.get(0).getData());
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    private void open(int orderId, String position) {
        ARouter.getInstance().build("/mine/order/detail").withInt("order_id", orderId)
                .withString("position", position).navigation();
        detail = Screens.started();
        // A non-empty order number means the detail has loaded.
        shop.waitFor(() -> text(R.id.tv_order_sn).length() > 0);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    static String buttons(OrderDetailActivity detail) {
        OrderDetailButtonAdapter adapter = (OrderDetailButtonAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerButton)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getText());
        }
        return names.toString();
    }

    /** Presses the detail's button of this name. */
    static void press(OrderDetailActivity detail, String name) {
        RecyclerView recycler = detail.findViewById(R.id.recyclerButton);
        OrderDetailButtonAdapter adapter = (OrderDetailButtonAdapter) recycler.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getItem(i).getText())) {
                // Clicks through the view holder, which exists only for rows that have been laid
                // out.
                recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + name + " in " + buttons(detail));
    }
}
