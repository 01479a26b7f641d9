/*
 * Runs the store's money screens against the stub shop server with the logged-in owner.
 * openSettlement waits until the withdrawable amount has loaded, and the tests then move from that
 * page into the screens it starts. These are the clearing records with their type dialog, the
 * withdrawal form whose result is handed back to the settlement page, the balance changes, and the
 * withdrawn records with their state and date filters. One test gives the owner its own copy of
 * the store data with ten extra orders, to check that the clearing records' second page follows
 * the first without overlap.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import mall.orange.store.R;
import mall.orange.store.adapter.ClearOrderAdapter;
import mall.orange.store.api.StoreClearOrderApi;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.adapter.MultipleItemEntity;
import shopstub.Request;
import shopstub.State;

import static mall.orange.store.StoreScreens.texts;
import static mall.orange.store.StoreScreens.withText;

/**
 * The store's money: the settlement page (/store/can/clearing) and the lists it opens: the clearing
 * records (commissions, last_id paging, CleardrawDialog), the balance's changes and the withdrawals,
 * and a withdrawal of the store's money (WithdrawToAccountActivity, capital_type 1).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSettlementTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * The account returned by login: tests read its user balance or give it its own store data.
     */
    private State.Account owner;
    private StoreCanClearingActivity screen;

    @Before
    public void setUp() {
        owner = shop.login();
    }

    /**
     * 268.00 is the seeded withdrawable amount, and waiting for it means the page's figures have
     * arrived before any assertion.
     */
    private void openSettlement() {
        screen = Screens.open("/store/can/clearing");
        shop.waitFor(() -> "268.00".contentEquals(((TextView) screen.findViewById(R.id.tv_can_money)).getText()));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settlementFiguresThenTheClearingRecordsToSettle() {
        openSettlement();
        // commissions 37.80 and rewards 32.50; 8 + 4 to settle; 30 being withdrawn, 100 paid out
        assertEquals("70.30", text(screen, R.id.tv_total_money));
        assertEquals("12.00", text(screen, R.id.tv_un_get_money));
        assertEquals("提现中 30.00元", text(screen, R.id.tv_moneying_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_moneying_title).getVisibility());
        assertEquals("100.00", text(screen, R.id.tv_total_withdraw_money));

        // Tapping the amount still to settle opens the clearing records, picked up as the latest
        // started activity.
        screen.findViewById(R.id.layout_un_get).performClick();
        StoreClearingRecordActivity records = Screens.started();
        RecyclerView list = records.findViewById(R.id.clear_list);
        // the header and the four commissions
        shop.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("12.00", text(records, R.id.tv_un_get_money));

        // The selector opens the type dialog, whose options load from the server, so the test
        // waits for the 待结算 entry before choosing it.
        records.findViewById(R.id.selector_icon).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerType);
        shop.waitFor(() -> withText(dialog, "待结算") != null);
        withText(dialog, "待结算").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.withdrawCommit).performClick();
        // By the count above, three rows are the header and the two commissions still to settle.
        shop.waitFor(() -> list.getAdapter().getItemCount() == 3);
        String shown = texts(list);
        assertTrue(shown, shown.contains("待结算") && shown.contains("预计佣金") && !shown.contains("已结算"));
    }

    @Test
    public void aWithdrawalTakesTheStoresMoneyIntoItsRecordsUnderReview() {
        openSettlement();
        screen.findViewById(R.id.btn).performClick();
        // Captured before the form is read, so its intent can be handed back with RESULT_OK once
        // the form finishes.
        ShadowActivity.IntentForResult asked = shadowOf(screen).peekNextStartedActivityForResult();
        Activity withdraw = Screens.started();
        // the most, and the protocol's check box (a separate answer)
        shop.waitFor(() -> "最多可转出268.00元".equals(text(withdraw, R.id.pay_charge_desc))
                && withdraw.findViewById(R.id.checkbox) != null);
        ((EditText) withdraw.findViewById(R.id.edtMoney)).setText("50");
        ((CheckBox) withdraw.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) withdraw.findViewById(R.id.edtAccount)).setText("orange@example.com");
        ((EditText) withdraw.findViewById(R.id.edtRealName)).setText("李橙");
        // Confirm submits 50 with the account fields filled and the protocol box checked, and the
        // form finishes on success.
        withdraw.findViewById(R.id.tv_confirm).performClick();
        shop.waitFor(withdraw::isFinishing);
        // Delivers the form's result so the settlement page reloads its figures.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // 268.00 minus the 50 withdrawn gives 218.00, and the amount under review grows from 30.00
        // to 80.00.
        shop.waitFor(() -> "218.00".equals(text(screen, R.id.tv_can_money)));
        assertEquals("提现中 80.00元", text(screen, R.id.tv_moneying_title));
        // The user's own balance reads 268.5, apart from the store's figure that fell to 218.00,
        // since the withdrawal draws on the store's money.
        assertEquals(268.5, owner.user.get("balance").getAsDouble(), 0);

        // the withdrawn records, newest first; of the dates picked (today): the new one alone
        screen.findViewById(R.id.layout_total_withdraw).performClick();
        // Four rows: the three seeded withdrawals and the new one, which comes first and is under
        // review.
        StoreWithDrawedDelegate withdrawals = Screens.started();
        RecyclerView list = withdrawals.findViewById(R.id.store_list);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(texts(list), texts(list).startsWith("提现到支付宝 50.00\n审核中"));
        // Opens the filter, and each date field's picker is confirmed as shown, so both ends stay
        // at today.
        withdrawals.findViewById(R.id.store_time_icon).performClick();
        for (int field : new int[]{R.id.tvStartTime, R.id.tvEndTime}) {
            withdrawals.findViewById(field).performClick();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成").performClick();
        }
        withdrawals.findViewById(R.id.withdrawCommit).performClick();
        // Only the withdrawal made today remains.
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void clearingRecordsComeByLastIdPages() {
        // A deep copy of the seeded store record, so the ten orders added below go into the
        // owner's store data and not into the server's stored record.
        owner.store = shop.server().data().find("store_data", 1).deepCopy();
        // Ten finished, paid orders, 601 to 610, each twenty days old. With the four seeded ones
        // they make fourteen records.
        for (int id = 601; id <= 610; id++) {
            owner.store.getAsJsonArray("orders").add(Request.object("id", id, "order_sn", "S" + id, "uid", 20001,
                    "goods_id", 102, "actual_fee", 59, "real_money", 5.9, "is_pay", 1, "status_name", "已完成", "days_ago", 20));
        }
        StoreClearingRecordActivity records = Screens.open("/store/clearing/record");
        RecyclerView list = records.findViewById(R.id.clear_list);
        // The first page: the header and ten records.
        shop.waitFor(() -> list.getAdapter().getItemCount() == 11);
        ((SmartRefreshLayout) records.findViewById(R.id.mPtr)).autoLoadMore();
        shop.waitFor(() -> list.getAdapter().getItemCount() == 15);
        // the second page goes on after the first one's last record: each record once, the oldest last
        Set<String> orders = new HashSet<>();
        // Collecting order numbers in a set: a record repeated across pages would leave fewer than
        // fourteen.
        for (MultipleItemEntity item : ((ClearOrderAdapter) list.getAdapter()).getData()) {
            orders.add(((StoreClearOrderApi.InfoBean.Items) item.getField("data")).getOrder_sn());
        }
        assertEquals(14, orders.size());
        // The fourteenth data entry, the last one loaded, is S610.
        assertEquals("S610", ((StoreClearOrderApi.InfoBean.Items) ((ClearOrderAdapter) list.getAdapter()).getData()
                .get(13).getField("data")).getOrder_sn());
    }

    @Test
    public void balanceChangesAndWithdrawalsFiltered() {
        openSettlement();
        // The arrow by the withdrawable amount opens the balance changes.
        screen.findViewById(R.id.iv_can_money_arrow).performClick();
        StoreWithDrawDelegate balance = Screens.started();
        RecyclerView changes = balance.findViewById(R.id.store_list);
        // settled commissions 502 and 503, the withdrawals not refused, two rewards
        shop.waitFor(() -> changes.getAdapter().getItemCount() == 6 && text(balance, R.id.store_tips_1).length() > 0);
        assertEquals("已结算¥25.80 订单关闭扣除¥0.00 已提现¥100.00", text(balance, R.id.store_tips_1));
        assertEquals("平台奖励¥20.00 活动奖励¥12.50 平台补/扣款¥0.00", text(balance, R.id.store_tips_2));
        // newest first, the balance after each change: the latest is the store's balance
        assertTrue(texts(changes), texts(changes).contains("268.00"));

        balance.findViewById(R.id.store_item_choose_click).performClick();
        View panel = balance.findViewById(R.id.store_search_widget);
        // The panel's types come from the server, so the test waits for 提现 before choosing it.
        shop.waitFor(() -> withText(panel, "提现") != null);
        withText(panel, "提现").performClick();
        panel.findViewById(R.id.withdrawCommit).performClick();
        // Only the two withdrawals remain, the 30.00 under review and the 100.00 paid out, both
        // shown as deductions.
        shop.waitFor(() -> changes.getAdapter().getItemCount() == 2);
        assertTrue(texts(changes), texts(changes).contains("-30.00") && texts(changes).contains("-100.00"));

        // Finishing the balance screen makes the next started activity the withdrawn records.
        balance.finish();
        screen.findViewById(R.id.layout_total_withdraw).performClick();
        StoreWithDrawedDelegate withdrawals = Screens.started();
        RecyclerView list = withdrawals.findViewById(R.id.store_list);
        // The three seeded withdrawals, the refused one included.
        shop.waitFor(() -> list.getAdapter().getItemCount() == 3);
        withdrawals.findViewById(R.id.store_time_icon).performClick();
        View states = withdrawals.findViewById(R.id.store_search_widget);
        shop.waitFor(() -> withText(states, "审核失败") != null);
        // Filtering by 审核失败 leaves the refused withdrawal with its number and remark.
        withText(states, "审核失败").performClick();
        states.findViewById(R.id.withdrawCommit).performClick();
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list), texts(list).contains("提现到银行卡 50.00\n审核失败\n单号:W2024010101102")
                && texts(list).contains("备注: 银行卡信息有误"));
    }
}
