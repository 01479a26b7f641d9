/*
 * Robolectric tests of the order confirmation page, driven through the Checkout helper built on
 * each test's ShopServerRule. Each test settles chosen cart line ids into a HomeOrderSureDelegate
 * page and changes the address, insurance, remark or coupon through the page's dialogs. It then
 * submits and checks the order JSON from checkout.order() and the pay dialog. Totals are read
 * after each re-pricing step, and the address picker tests page through an account holding 18
 * addresses.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static mall.orange.home.activity.Checkout.dialogWith;
import static mall.orange.home.activity.Checkout.pick;
import static mall.orange.home.activity.Checkout.text;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mall.orange.home.R;
import mall.orange.mine.activity.AddressListTest;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.widget.SearchWithClearView;
import mall.orange.ui.widget.StatusLayout;

/**
 * The order confirmation page as the cart opens it (with the answer of v1/order/confirm): address,
 * freight, coupon, remark and insurance, the total, submit to the pay dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSureTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Set anew before each test from that test's rule.
     */
    private Checkout checkout;

    @Before
    public void logIn() {
        checkout = new Checkout(shop);
    }

    @Test
    public void theCartsGoodsWithFreightAndTheBestCouponMakeAnOrderToPay() {
        // settle takes the cart line ids as one comma-separated string; "1,2" picks two lines.
        HomeOrderSureDelegate page = checkout.settle("1,2");

        assertEquals("科技园路1号", text(page, R.id.tvAddress));
        // 2 x 39.9 + 59 + freight 6 - coupon 5
        assertEquals("¥ 139.8", text(page, R.id.tvTotalPrice));

        // submit returns the pay dialog. The placed order keeps the page total of 139.8, which is
        // 79.8 + 59 + 6 - 5, as its paid amount.
        Dialog pay = checkout.submit(page);
        JsonObject order = checkout.order();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(139.8, order.get("actual_fee").getAsDouble(), 0);
        // coupon_record_id 1 is the coupon the page picked by itself, the one taking 5 off.
        assertEquals(1, order.get("coupon_record_id").getAsInt());
        assertEquals(1, checkout.account.cart.size());   // the invalid line stays
        // The pay dialog formats the amount with two decimals and no space, unlike the page total.
        assertEquals("¥139.80", text(pay, mall.orange.ui.R.id.tv_pay_price));
    }

    @Test
    public void withoutAnAddressSubmitAsksForOneAndANewAddressFromThePickerIsUsed() {
        // Clearing the account's addresses before settle makes the page open with the no-address
        // block.
        checkout.account.addresses.clear();
        HomeOrderSureDelegate page = checkout.settle("2");
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvNoAddressLy).getVisibility());
        page.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        // the address picker, then its "add" button: the new address comes back to the page
        page.findViewById(R.id.tvNoAddressLy).performClick();
        // dialogWith returns the dialog holding this view id; in the picker, tv_confirm is the add
        // button that starts AddressAddActivity.
        Dialog picker = dialogWith(mall.orange.ui.R.id.et_search_view);
        picker.findViewById(mall.orange.ui.R.id.tv_confirm).performClick();
        AddressAddActivity add = Screens.started();
        ((TextView) add.findViewById(R.id.edt_name)).setText("王五");
        ((TextView) add.findViewById(R.id.edt_phone)).setText("13900000000");
        ((TextView) add.findViewById(R.id.edt_address)).setText("文清路8号");
        add.findViewById(R.id.tv_region).performClick();
        // The regions are picked in order: province, then city, then district.
        for (String region : new String[]{"江西省", "赣州市", "章贡区"}) {
            pick(region);
        }
        assertEquals("江西省 赣州市 章贡区", text(add, R.id.tv_region));
        add.findViewById(R.id.tv_save).performClick();
        // Saving goes through the server; the page showing the new street is the point at which
        // the add screen has finished and the picker has closed.
        shop.waitFor(() -> "文清路8号".equals(text(page, R.id.tvAddress)));
        assertTrue(add.isFinishing());
        assertFalse(picker.isShowing());
        assertEquals("江西省 赣州市 章贡区", text(page, R.id.tvAddress_head));

        checkout.submit(page);
        // The order's full address joins the region parts and the street with single spaces.
        assertEquals("江西省 赣州市 章贡区 文清路8号",
                checkout.order().getAsJsonObject("receiver").get("full_address").getAsString());
    }

    @Test
    public void insuranceRemarkAndNoCouponChangeTheTotalAndGoWithTheOrder() {
        HomeOrderSureDelegate page = checkout.settle("2");
        // 59 + freight 6 - coupon 5
        assertEquals("¥ 60", text(page, R.id.tvTotalPrice));
        // The total is 60 here: 59 + 6 - 5.
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View goods = list.getChildAt(0);

        // Ticking the first goods block's insurance adds its 1.5 fee, so 60 + 1.5 = 61.5;
        // settleDown is called after each change that re-prices, before the total is read.
        goods.findViewById(R.id.iconSelect).performClick();
        checkout.settleDown(page);
        assertEquals("¥ 61.5", text(page, R.id.tvTotalPrice));

        list.getChildAt(0).findViewById(R.id.order_sure_msg_lly).performClick();
        Dialog remark = dialogWith(R.id.edt_remark);
        ((TextView) remark.findViewById(R.id.edt_remark)).setText("请用纸箱包装");
        // The counter shows the remark's 6 characters against a limit of 100.
        assertEquals("6/100", text(remark, R.id.tv_number));
        remark.findViewById(R.id.tv_confirm).performClick();

        // Row 1 holds the coupon entry. Tapping the chosen coupon's icon unselects it and the 5
        // off is lost: 61.5 + 5 = 66.5.
        list.getChildAt(1).findViewById(R.id.llyyhj).performClick();
        Dialog coupons = dialogWith(R.id.icon_select);
        coupons.findViewById(R.id.icon_select).performClick();
        checkout.settleDown(page);
        assertEquals("¥ 66.5", text(page, R.id.tvTotalPrice));

        checkout.submit(page);
        JsonObject order = checkout.order();
        assertEquals(66.5, order.get("actual_fee").getAsDouble(), 0);
        assertEquals(1.5, order.get("insurance_fee").getAsDouble(), 0);
        // With no coupon the order's coupon_record_id is JSON null, and the remark goes with the
        // first goods.
        assertTrue(order.get("coupon_record_id").isJsonNull());
        assertEquals("请用纸箱包装", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("buyer_msg").getAsString());
    }

    @Test
    public void eachGoodsRemarkOpensWithItsOwnTextAndGoesWithItsGoods() {
        HomeOrderSureDelegate page = checkout.settle("1,2");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The helper returns the text each remark dialog opened with: the first two opens return
        // empty, and reopening row 0 returns its earlier text, so each block keeps its own remark.
        assertEquals("", remark(list, 0, "请挑大个的"));
        assertEquals("", remark(list, 1, "请发顺丰"));
        assertEquals("请挑大个的", remark(list, 0, "请挑大个的"));

        checkout.submit(page);
        // The order's goods array keeps the rows' order, so entries 0 and 1 match rows 0 and 1.
        JsonArray goods = checkout.order().getAsJsonArray("goods");
        assertEquals("请挑大个的", goods.get(0).getAsJsonObject().get("buyer_msg").getAsString());
        assertEquals("请发顺丰", goods.get(1).getAsJsonObject().get("buyer_msg").getAsString());
    }

    @Test
    public void theAddressPickersLoadMoreBringsTheNextPageUntilTheEndAndASearchStartsAgain() {
        Dialog picker = pickerOf18Addresses();
        RecyclerView list = picker.findViewById(mall.orange.ui.R.id.recyclerView);
        // pullToTheEnd pages the picker's list to its end; the searches below then replace the
        // list, and a search with no match shows the status layout's empty note.
        AddressListTest.pullToTheEnd(shop, list, picker.findViewById(mall.orange.ui.R.id.smartRefresh));

        // a search that finds no one shows the empty note; one that finds someone takes it away
        StatusLayout status = picker.findViewById(mall.orange.ui.R.id.statusLayout);
        SearchWithClearView search = picker.findViewById(mall.orange.ui.R.id.et_search_view);
        search.getEditText().setText("无此人");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shop.waitFor(status::isShow);
        search.getEditText().setText("收件人3");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Exactly one address must match 收件人3, and the empty note must be gone once it comes.
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(status.isShow());
    }

    @Test
    public void theAddressPickerSaysAPageFailedAndAsksItAgain() {
        Dialog picker = pickerOf18Addresses();
        RecyclerView list = picker.findViewById(mall.orange.ui.R.id.recyclerView);
        SmartRefreshLayout pull = picker.findViewById(mall.orange.ui.R.id.smartRefresh);
        // The first page holds 15 of the 18 addresses. Setting block on the first notice in the
        // server data is what makes the next load fail here, and a new toast must report it.
        shop.waitFor(() -> list.getAdapter().getItemCount() == 15);
        JsonObject notice = shop.server().data().list("notices").get(0).getAsJsonObject();
        notice.addProperty("block", 1);
        int toasts = ShadowToast.shownToastCount();
        pull.autoLoadMore();
        shop.waitFor(() -> Screens.settled(pull) && ShadowToast.shownToastCount() > toasts);
        // With block removed, the same load more brings the last 3, so 15 + 3 = 18;
        // Screens.settled waits for the pull layout to finish each load.
        notice.remove("block");
        pull.autoLoadMore();
        shop.waitFor(() -> Screens.settled(pull) && list.getAdapter().getItemCount() == 18);
    }

    /** Settles an order for an account with 18 addresses and opens its address picker. */
    private Dialog pickerOf18Addresses() {
        // The addresses are added before settle, so the picker can load all 18.
        AddressListTest.addressesUpTo18(checkout.account);
        checkout.settle("2").findViewById(R.id.layoutAddress).performClick();
        return dialogWith(mall.orange.ui.R.id.et_search_view);
    }

    /** Opens the remark of the goods block at this row, types this text and confirms; returns the text it opened with. */
    private static String remark(RecyclerView list, int row, String text) {
        // Opens the remark dialog of the goods at this row, reads its text before typing, then
        // confirms.
        list.getChildAt(row).findViewById(R.id.order_sure_msg_lly).performClick();
        Dialog remark = dialogWith(R.id.edt_remark);
        String shown = text(remark, R.id.edt_remark);
        ((TextView) remark.findViewById(R.id.edt_remark)).setText(text);
        remark.findViewById(R.id.tv_confirm).performClick();
        return shown;
    }
}
