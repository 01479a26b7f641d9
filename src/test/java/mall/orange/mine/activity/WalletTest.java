/*
 * Opens the wallet screens by route against the test shop server and checks points, the points
 * store, the balance, recharge, moving allowance into the balance and withdrawing it. Each test
 * reads lists through the shared Rows helpers, where position 0 is the adapter's header layout and
 * data rows start at 1. Amounts typed into the edit fields are checked for the screens' input
 * filters and validation order. Server results are then checked on account.user and
 * account.orders. The month filters are driven through pickDecember2025(), which works on
 * whichever picker dialog is open last.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static mall.orange.mine.activity.Rows.row;
import static mall.orange.mine.activity.Rows.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.activity.PaySuccessDelegate;
import mall.orange.mine.R;
import mall.orange.mine.adapter.OrderListAdapter;
import mall.orange.mine.jf.MineJfStoreActivity;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import shopstub.State;

/**
 * The user's points (PersonJfDelegate with JfTimeDialog), the points store, the balance
 * (PersonYeDelegate) and its recharge (RechargeBalanceActivity), the allowance (PersonJtDelegate)
 * moved into the balance (PayChargeDelegate) or withdrawn to an account (WithdrawToAccountActivity),
 * against the shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Supplies login, the server and its data, and waitFor polling for the asynchronous loads.
     */
    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private State.Account account;

    @Before
    public void logIn() {
        // The account's user, records and orders are the server's live state, edited before
        // screens open and read after actions.
        account = shop.login();
    }

    @After
    public void unpaidAgain() {
        // The pay task's paid flag is static, so a test that sets it must have it cleared before
        // the next test runs.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void pointsShowByMonthOpenTheirOrderAndFilterToDeducted() {
        Activity points = Screens.open("/mine/jf");
        RecyclerView list = points.findViewById(R.id.jf_mine_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Five data entries, month headings included; row 1 is the first entry because the header
        // takes position 0.
        shop.waitFor(() -> adapter.getData().size() == 5);
        assertEquals("1280", text(adapter.getHeaderLayout(), R.id.jf_mine_jf));
        assertEquals("2025年12月", text(row(list, 1), R.id.jf_mine_time));
        assertEquals("+80", text(row(list, 2), R.id.tvText));
        assertEquals("增加积分 1200", text(row(list, 3), R.id.jf_mine_add));

        // the order detail is another area's screen
        TestRoutes.putActivity("/mine/order/detail", Activity.class);
        row(list, 2).performClick();
        // Reads the intent the record's tap started, from the application's started-activity
        // queue.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(11, order.getIntExtra("order_id", 0));

        adapter.getHeaderLayout().findViewById(R.id.jf_item_time_show).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Chooses the kind at position 2 in the filter's type list, then confirms the filter.
        row(filter.findViewById(R.id.recyclerType), 2).performClick();
        filter.findViewById(R.id.withdrawCommit).performClick();
        // no points were deducted: the list is its empty row
        shop.waitFor(() -> adapter.getData().size() == 1);
        assertEquals("暂无数据", text(row(list, 1), R.id.iv_status_text));
    }

    @Test
    public void aMonthPickedAfterAKindShowsAllTheMonthsPoints() {
        // Copies record 2 and turns it into a deduction, so the month now holds one added and one
        // deducted entry of the same size.
        JsonObject spent = account.records.get(2).deepCopy();
        spent.addProperty("symbol", "-");
        spent.addProperty("type_name", "积分兑换");
        account.records.add(spent);
        Activity points = Screens.open("/mine/jf");
        RecyclerView list = points.findViewById(R.id.jf_mine_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Six entries now: the five seed entries and the deduction appended.
        shop.waitFor(() -> adapter.getData().size() == 6);

        adapter.getHeaderLayout().findViewById(R.id.jf_item_time_show).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Picks the kind at position 1 before choosing a month.
        row(filter.findViewById(R.id.recyclerType), 1).performClick();
        filter.findViewById(R.id.layoutStartTime).performClick();
        pickDecember2025();
        filter.findViewById(R.id.withdrawCommit).performClick();
        // Three entries, the deduction among them, show that choosing the month brings back
        // records of every kind.
        shop.waitFor(() -> adapter.getData().size() == 3);
        assertEquals("-80", text(row(list, 3), R.id.tvText));
    }

    @Test
    public void pointsStoreShowsWhatThePointsBuyAndItsExchanges() {
        // Marks order index 2 with type 2, which makes it the one order listed in the exchange
        // records.
        account.orders.get(2).addProperty("type", 2);
        MineJfStoreActivity store = Screens.open("/mine/jf/store");
        RecyclerView list = store.findViewById(R.id.jf_mine_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Three entries; row 2 shows an item the points can buy and row 3 one they cannot.
        shop.waitFor(() -> adapter.getData().size() == 3);
        assertEquals("1280", text(adapter.getHeaderLayout(), R.id.jf_mine_wal));
        assertEquals("无线蓝牙耳机", text(row(list, 2), R.id.item_jf_title));
        assertEquals("立即兑换", text(row(list, 2), R.id.item_jf_text));
        assertEquals("积分不足", text(row(list, 3), R.id.item_jf_text));

        adapter.getHeaderLayout().findViewById(R.id.jf_mine_detail).performClick();
        // The header's detail link opens the points screen.
        assertTrue(Screens.started() instanceof PersonJfDelegate);

        // the exchange records: the orders paid in points
        row(list, 1).performClick();
        Activity exchanges = Screens.started();
        RecyclerView orders = exchanges.findViewById(R.id.recyclerView);
        shop.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("20251120100000013", ((OrderListAdapter) orders.getAdapter()).getItem(0).getOrder_sn());
        // In exchange records the order-number view shows the exchange time label instead.
        assertTrue(text(row(orders, 0), R.id.tv_order_sn).startsWith("兑换时间："));
    }

    @Test
    public void balanceShowsTheRecordsOfTheMonthPicked() {
        Activity balance = Screens.open("/mine/ye");
        RecyclerView list = balance.findViewById(R.id.jf_mine_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Two balance records this month; row 1 is the latest, a 65.00 spend.
        shop.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("268.50", text(adapter.getHeaderLayout(), R.id.jf_mine_jf));
        assertEquals("-65.00", text(row(list, 1), R.id.tvText));

        adapter.getHeaderLayout().findViewById(R.id.jf_item_time_show).performClick();
        // On the balance screen the header's time view opens the month picker directly, with no
        // kind filter.
        pickDecember2025();
        shop.waitFor(() -> adapter.getData().size() == 1);
        // The header's time view then shows the picked month.
        assertEquals("2025年12月", text(adapter.getHeaderLayout(), R.id.jf_item_time_show));
        assertEquals("商品交易", text(row(list, 1), R.id.tvTitle));
    }

    @Test
    public void rechargeChecksTheAmountAndPaysThroughTheAlipayStandIn() {
        Activity balance = Screens.open("/mine/ye");
        RecyclerView records = balance.findViewById(R.id.jf_mine_list);
        shop.waitFor(() -> ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() == 2);
        ((BaseQuickAdapter<?, ?>) records.getAdapter()).getHeaderLayout().findViewById(R.id.jf_mine_use).performClick();
        Activity recharge = Screens.started();
        RecyclerView types = recharge.findViewById(R.id.pay_with_list);
        // Waits for the three pay types and for the protocol text, both loaded from the server.
        shop.waitFor(() -> types.getAdapter().getItemCount() == 3 && text(recharge.findViewById(R.id.protocol_view), R.id.tv_content).contains("充值协议"));
        EditText money = recharge.findViewById(R.id.pay_with_clear);
        View commit = recharge.findViewById(R.id.pay_with_commit);

        money.setText("0");
        // The protocol check comes before the amount check, so an unchecked box is reported even
        // for an invalid amount.
        commit.performClick();
        assertEquals("请阅读并勾选相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) recharge.findViewById(R.id.checkbox)).setChecked(true);
        commit.performClick();
        assertEquals("金额需大于等于0.01元", ShadowToast.getTextOfLatestToast());
        // The input filter keeps a leading zero from taking more digits, so "05" stays "0".
        money.setText("05");
        assertEquals("0", money.getText().toString());
        // The filter cuts decimals past two places, so 50.678 becomes 50.67.
        money.setText("50.678");
        assertEquals("50.67", money.getText().toString());

        // Selects the pay type at position 1.
        row(types, 1).performClick();
        commit.performClick();
        // With payment not yet set to succeed, the pay step ends cancelled and the balance stays
        // at 268.5.
        shop.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(268.5, account.user.get("balance").getAsDouble(), 0);

        shop.server().setPaymentSucceeds(true);
        // Both the server and the pay task are now set to succeed for the same tap.
        PayTask.setPaidForTest(true);
        commit.performClick();
        shop.waitFor(Screens::hasStarted);
        assertTrue(Screens.started() instanceof PaySuccessDelegate);
        // The balance rises by the typed amount: 268.5 + 50.67 = 319.17.
        assertEquals(319.17, account.user.get("balance").getAsDouble(), 0);
        // The recharge is recorded as an order appended to the end of the account's orders.
        JsonObject paid = account.orders.get(account.orders.size() - 1);
        assertEquals("recharge", paid.get("goods_type").getAsString());
    }

    @Test
    public void allowanceMovesIntoTheBalanceWithinWhatItHolds() {
        Activity allowance = Screens.open("/mine/jt");
        RecyclerView list = allowance.findViewById(R.id.jf_mine_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        shop.waitFor(() -> adapter.getData().size() == 1);
        // The allowance header shows 12.00 available.
        assertEquals("12.00", text(adapter.getHeaderLayout(), R.id.jf_mine_jf));
        assertEquals("备注:好友下单奖励", text(row(list, 1), R.id.tvRemark));

        adapter.getHeaderLayout().findViewById(R.id.jf_mine_use).performClick();
        // Peeks, without consuming, at the request the use button started, so its intent can be
        // answered later.
        ShadowActivity.IntentForResult asked = shadowOf(allowance).peekNextStartedActivityForResult();
        Activity charge = Screens.started();
        // Waits for the maximum transfer text, which states the same 12.00.
        shop.waitFor(() -> "最多可转出12.00元".equals(text(charge.findViewById(android.R.id.content), R.id.pay_charge_desc)));
        EditText money = charge.findViewById(R.id.edtMoney);
        money.setText("20");
        // An amount above what the allowance holds is clamped: 20 becomes 12.00.
        assertEquals("12.00", money.getText().toString());
        money.setText(".");
        // A bare point gets a leading zero, and "0." then fails the 0.01 minimum.
        assertEquals("0.", money.getText().toString());
        charge.findViewById(R.id.tv_confirm).performClick();
        assertEquals("金额需大于等于0.01元", ShadowToast.getTextOfLatestToast());

        money.setText("10");
        charge.findViewById(R.id.tv_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.waitFor(charge::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());
        assertEquals(2, account.user.get("red_packet").getAsDouble(), 0);
        // Moving 10: allowance 12 - 10 = 2, balance 268.5 + 10 = 278.5.
        assertEquals(278.5, account.user.get("balance").getAsDouble(), 0);

        // Delivers the result by hand so the allowance screen reloads its header to 2.00.
        shadowOf(allowance).receiveResult(asked.intent, Activity.RESULT_OK, null);
        shop.waitFor(() -> "2.00".equals(text(adapter.getHeaderLayout(), R.id.jf_mine_jf)));
    }

    @Test
    public void aClosedWithdrawalIsRefused() {
        // Turns withdrawal off in the server's withdrawal settings.
        shop.server().data().object("withdraw_conf").getAsJsonObject("common_conf").addProperty("is_open", 0);
        Activity charge = Screens.open("/mine/pay/charge/withdraw");
        shop.waitFor(() -> "最多可转出12.00元".equals(text(charge.findViewById(android.R.id.content), R.id.pay_charge_desc)));
        ((EditText) charge.findViewById(R.id.edtMoney)).setText("5");
        charge.findViewById(R.id.tv_confirm).performClick();
        assertEquals("该功能暂时关闭，有问题请联系客服", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the allowance stays at 12.
        assertEquals(12, account.user.get("red_packet").getAsDouble(), 0);
    }

    @Test
    public void theTransferScreenTakesAnAmountWhenWhatItHoldsCouldNotBeLoaded() {
        // Sets block on the first entry of the server's notices list before the transfer screen
        // opens.
        shop.server().data().list("notices").get(0).getAsJsonObject().addProperty("block", 1);
        Activity charge = Screens.open("/mine/pay/charge/withdraw");
        // Lets every request finish and the main looper deliver the results before typing.
        shop.waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        EditText money = charge.findViewById(R.id.edtMoney);
        money.setText("5");
        // With no maximum loaded, convert-all keeps the typed 5, and the screen stays open.
        charge.findViewById(R.id.tvConvertAll).performClick();
        assertEquals("5", money.getText().toString());
        assertFalse(charge.isFinishing());
    }

    @Test
    public void theEmptyAllowanceRowOpensNothing() {
        // Removes every allowance record, leaving the list to show its empty-state row.
        account.records.removeIf(record -> "red_packet".equals(record.get("wallet").getAsString()));
        Activity allowance = Screens.open("/mine/jt");
        RecyclerView list = allowance.findViewById(R.id.jf_mine_list);
        shop.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals("暂无数据", text(row(list, 1), R.id.iv_status_text));
        row(list, 1).performClick();
        // Tapping the empty-state row must start nothing and leave the screen open.
        assertFalse(Screens.hasStarted());
        assertFalse(allowance.isFinishing());
    }

    @Test
    public void withdrawalToAnAccountAsksForTheProtocolTheAccountAndTheName() {
        Activity allowance = Screens.open("/mine/jt");
        shop.waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) allowance.findViewById(R.id.jf_mine_list))
                .getAdapter()).getData().size() == 1);
        ((BaseQuickAdapter<?, ?>) ((RecyclerView) allowance.findViewById(R.id.jf_mine_list)).getAdapter())
                .getHeaderLayout().findViewById(R.id.jf_mine_qsy).performClick();
        Activity withdraw = Screens.started();
        RecyclerView ways = withdraw.findViewById(R.id.pay_charge_list);
        // Waits for the two withdrawal ways and for the protocol text to load.
        shop.waitFor(() -> ways.getAdapter().getItemCount() == 2 && withdraw.findViewById(R.id.tv_content) != null
                && text(withdraw.findViewById(R.id.protocol_view), R.id.tv_content).contains("提现协议"));
        assertEquals("支付宝账户", text(withdraw.findViewById(android.R.id.content), R.id.tvAccountName));
        // Way 1 switches the account label to the bank card number, and way 0 switches it back.
        row(ways, 1).performClick();
        assertEquals("银行卡号", text(withdraw.findViewById(android.R.id.content), R.id.tvAccountName));
        row(ways, 0).performClick();
        assertEquals("最多可转出12.00元", text(withdraw.findViewById(android.R.id.content), R.id.pay_charge_desc));

        View confirm = withdraw.findViewById(R.id.tv_confirm);
        ((EditText) withdraw.findViewById(R.id.edtMoney)).setText("5");
        // The checks run in a fixed order: protocol, then account, then real name.
        confirm.performClick();
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) withdraw.findViewById(R.id.checkbox)).setChecked(true);
        confirm.performClick();
        assertEquals("请输入账户", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.edtAccount)).setText("orange@example.com");
        confirm.performClick();
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.edtRealName)).setText("李橙");
        confirm.performClick();
        shop.waitFor(withdraw::isFinishing);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        // A 5 withdrawal leaves 12 - 5 = 7 in the allowance.
        assertEquals(7, account.user.get("red_packet").getAsDouble(), 0);
    }

    /** Picks 2025年12月 in the month picker that is open and confirms it. */
    private static void pickDecember2025() {
        // Searches the latest dialog's whole view tree, so it works for the filter's picker and
        // the balance's picker alike.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, NumberPicker.class, wheels);
        // The first two NumberPickers in depth-first order are taken as the year and month wheels.
        wheels.get(0).setValue(2025);
        wheels.get(1).setValue(12);
        // Confirms by clicking the view whose text is the done label.
        clickText(picker, "完成");
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A view matching the type is added and its children are not searched.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Clicks the first TextView in depth-first order whose text equals the given text exactly;
     * buttons count too, since Button extends TextView.
     */
    private static void clickText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        // Fails the test when no view carries the text.
        throw new AssertionError("no " + text);
    }
}
