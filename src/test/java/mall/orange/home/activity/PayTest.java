/*
 * Drives the pay dialog that a Checkout opens. Each test starts from an order submitted from cart
 * line "2" and picks a pay type by its row in the dialog. The ShopServerRule's server answers the
 * order and pay requests and holds the account and order state that the tests read back.
 * PayTask.setPaidForTest and the server's setPaymentSucceeds switch a payment to going through,
 * and @After turns the PayTask switch back off. Results are read from toasts, from whether the
 * dialog still shows, from the order's status field and from the pages started through Screens.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static mall.orange.home.activity.Checkout.dialogWith;
import static mall.orange.home.activity.Checkout.text;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import mall.orange.home.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.test.WeChatStandIn;
import shopstub.PayEndpoints;
import shopstub.State;

/**
 * The pay dialog after an order is submitted (pay types from the stand-in; the wallet, Alipay and
 * WeChat stand-ins answer unpaid), and the pay result page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** The rows of the seed pay types. */
    private static final int WX = 0;
    private static final int ALI = 1;
    private static final int WALLET = 2;
    private static final int MINI = 3;
    private static final int FRIEND = 4;

    /**
     * The rule wraps each test, and Checkout, the waits and the server data all go through it.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private Checkout checkout;
    private Dialog pay;

    @Before
    public void submitAnOrder() {
        checkout = new Checkout(shop);
        // settle opens the confirmation page for cart id "2" and waits out its requests. submit
        // clicks submit and returns only once the account has one more order and the pay-type list
        // has children, so the tests can click rows straight away.
        pay = checkout.submit(checkout.settle("2"));
    }

    @After
    public void unpaidAgain() {
        // The switch is set through a static call, so it is turned back off after every test,
        // whether or not the test set it.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void paymentsComeBackUnpaidAndTheOrderWaits() {
        // Three pay types are tried in turn on the same dialog. Each attempt waits for its own
        // toast, so a later attempt starts only after the earlier one has come back.
        checkout.pay(pay, WALLET);
        shop.waitFor(() -> "余额支付未完成，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        checkout.pay(pay, ALI);
        shop.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        checkout.pay(pay, WX);
        shop.waitFor(() -> "未检测到微信客户端，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        // After all three attempts the dialog still shows, the order's status is 1 and the
        // account's balance is 268.5.
        assertTrue(pay.isShowing());
        assertEquals(1, State.orderStatus(checkout.order()));
        assertEquals(268.5, checkout.account.user.get("balance").getAsDouble(), 0);
    }

    @Test
    public void aPayTypesNoteWithoutAPriceIsShownUnderItsName() {
        RecyclerView types = pay.findViewById(mall.orange.ui.R.id.recyclerView);
        // Row WX is reached through its view holder, which exists because submit waited for the
        // list's children.
        TextView info = types.findViewHolderForAdapterPosition(WX).itemView.findViewById(mall.orange.ui.R.id.tv_info);
        assertEquals("推荐安装微信5.0及以上版本使用", info.getText().toString());
    }

    @Test
    public void aMiniProgramPaymentOpensTheShopsMiniProgramAndTheOrderWaits() {
        // install sets up the WeChat double before receive hands back the list it appends requests
        // to. The list is taken before the click, so a request sent during the click lands in it.
        WeChatStandIn.install();
        List<BaseReq> weChat = WeChatStandIn.receive();
        checkout.pay(pay, MINI);
        shop.waitFor(() -> !weChat.isEmpty());

        WXLaunchMiniProgram.Req open = (WXLaunchMiniProgram.Req) weChat.get(0);
        assertEquals("gh_shop_stand_in", open.userName);
        // The mini program path carries the order's order_sn, which ties the launch to the order
        // just submitted.
        assertEquals("pages/pay/pay?order_sn=" + checkout.order().get("order_sn").getAsString(), open.path);
        assertTrue(pay.isShowing());
        assertEquals(1, State.orderStatus(checkout.order()));
    }

    @Test
    public void aPaymentTheTestLetsThroughOpensThePaySuccessPageWithTheCouponsItGave() {
        // Two switches are set, one on the server and one on PayTask, for the Alipay payment to
        // end on the success page.
        shop.server().setPaymentSucceeds(true);
        PayTask.setPaidForTest(true);
        checkout.pay(pay, ALI);
        shop.waitFor(Screens::hasStarted);
        PaySuccessDelegate success = Screens.started();
        shop.waitFor(() -> "支付成功".equals(text(success, R.id.pay_s_title)));

        // The order's status becomes 2 and the pay dialog closes. The coupon dialog, found by its
        // detail view, shows one coupon worth 10, and the account now holds 2 coupons.
        assertEquals(2, checkout.order().get("status").getAsInt());
        assertFalse(pay.isShowing());
        Dialog coupons = dialogWith(R.id.tv_show_detail);
        assertEquals("送您1张优惠券", text(coupons, R.id.tv_number));
        assertEquals("10", text(coupons, R.id.tv_money));
        assertEquals(2, checkout.account.coupons.size());
    }

    @Test
    public void thePaySuccessPageWaitsForAPaymentStillBeingConfirmed() {
        JsonObject order = checkout.order();
        // The page is opened by its route with only the order id and no payment made, so it first
        // shows the waiting title.
        ARouter.getInstance().build("/home/order/pay_success")
                .withInt("order_id", order.get("id").getAsInt()).withString("goods_type", "goods").navigation();
        PaySuccessDelegate page = Screens.started();
        shop.waitFor(() -> "等待支付结果".equals(text(page, R.id.pay_s_title)));

        // the payment service tells the server; the page asks again a second later
        PayEndpoints.paid(shop.server().state(), shop.server().data(), checkout.account, order, 2);
        // The server is told the order is paid only after the page has shown its waiting title.
        // Each pass idles the main looper for 500 ms so the page's repeated query runs and sees
        // the change.
        shop.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "支付成功".equals(text(page, R.id.pay_s_title));
        });
    }

    @Test
    public void anOrderPastItsPayDeadlineIsClosedWithTheDialog() {
        // Setting cancel_at to one before now puts the order past its pay deadline. The next pay
        // attempt closes the dialog, shows a toast and moves the order's status to 8.
        checkout.order().addProperty("cancel_at", State.now() - 1);
        checkout.pay(pay, ALI);
        shop.waitFor(() -> !pay.isShowing());
        assertEquals("订单已超时取消", ShadowToast.getTextOfLatestToast());
        assertEquals(8, checkout.order().get("status").getAsInt());
    }

    @Test
    @Config(qualifiers = "h760dp")   // a phone's height: the goods list under the header
    public void friendPayShowsWhatTheFriendIsAskedToPayAndTheTimeLeft() {
        checkout.pay(pay, FRIEND);
        FriendPayActivity page = Screens.started();
        // The header shows the amount the friend is asked to pay, and the countdown must read 14
        // or 15 minutes plus seconds.
        shop.waitFor(() -> "¥ 60.00".equals(text(page, R.id.ac_f_header_pay)));
        assertTrue(text(page, R.id.tv_time).matches("请在 1[45]:\\d\\d 内完成支付"));
        RecyclerView goods = page.findViewById(R.id.ac_f_bottom_list);
        // The goods list is filled only after its adapter is set, so the wait checks both. The 50
        // ms idle lets the row be laid out before its title is read.
        shop.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("纯棉短袖T恤", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_good_title)).getText().toString());
        // Friend pay opens its own page but leaves the pay dialog showing.
        assertTrue(pay.isShowing());
    }
}
