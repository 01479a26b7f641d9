package mall.orange.home.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mall.orange.home.R;
import mall.orange.home.api.ShopCartCommitApi;
import mall.orange.test.ShopServerRule;
import shopstub.State;

/**
 * The steps of a checkout in the tests of the order, pay and address screens: the seed user logged
 * in (ShopServerRule.login), cart lines settled into the order confirmation page, the order submitted to the pay dialog;
 * and finding what is on screen (dialogs, texts, menu items).
 */
final class Checkout {

    /**
     * The test's store, used for its waits and its seed data.
     */
    final ShopServerRule shop;
    final State.Account account;

    Checkout(ShopServerRule shop) {
        this.shop = shop;
        // Every test that builds a Checkout starts logged in as the seed user, and its orders and
        // cart are read from this account.
        account = shop.login();
    }

    /** Settles cart lines as the cart does (v1/order/confirm), and opens the page with the answer. */
    HomeOrderSureDelegate settle(String cartIds) {
        // A one-slot array, because the anonymous listener can only write to an effectively final
        // local.
        String[] answer = new String[1];
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new ShopCartCommitApi().setCart_ids(cartIds))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure also fills the slot, so the wait below ends at once instead of
                        // running to its limit.
                        answer[0] = e.toString();
                    }
                });
        shop.waitFor(() -> answer[0] != null);
        // Only the "data" object of the answer is handed to the page.
        String data = JSONObject.parseObject(answer[0]).getJSONObject("data").toString();
        HomeOrderSureDelegate page = Robolectric.buildActivity(HomeOrderSureDelegate.class,
                HomeOrderSureDelegate.newInstanceCart(RuntimeEnvironment.getApplication(), data, 2, cartIds)).setup().get();
        settleDown(page);
        return page;
    }

    /** Lets the page's requests finish (the freight too) and its delayed rows and sums come (the coupon row last). */
    void settleDown(HomeOrderSureDelegate page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        shop.waitFor(() -> {
            // Each poll moves the main looper 100 ms, so the page's delayed posts run while the
            // test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int count = list.getAdapter().getItemCount();
            // The page is ready only once its last row has view type 998 and OkHttp has no call
            // still running.
            return count > 0 && list.getAdapter().getItemViewType(count - 1) == 998
                    && EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0;
        });
        // A further half second for the sums that are posted after the last row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Submits the page's order; returns the pay dialog once its pay types are in. */
    Dialog submit(HomeOrderSureDelegate page) {
        // The count is taken before the click, so the wait sees the new order and not an earlier
        // one.
        int orders = account.orders.size();
        page.findViewById(R.id.tvSubmit).performClick();
        shop.waitFor(() -> account.orders.size() > orders && dialogWith(mall.orange.ui.R.id.tv_pay_price) != null);
        Dialog pay = dialogWith(mall.orange.ui.R.id.tv_pay_price);
        RecyclerView types = pay.findViewById(mall.orange.ui.R.id.recyclerView);
        // The pay types load after the dialog shows, so the dialog alone is not yet payable.
        shop.waitFor(() -> types.getChildCount() > 0);
        return pay;
    }

    /** The order the last submit made. */
    JsonObject order() {
        // This relies on the stub putting the newest order at index 0.
        return account.orders.get(0);
    }

    /** Pays in the pay dialog with the pay type at this row. */
    void pay(Dialog pay, int row) {
        RecyclerView types = pay.findViewById(mall.orange.ui.R.id.recyclerView);
        // Scroll and idle first, because a row that was never laid out has no view holder and the
        // lookup returns null.
        types.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        types.findViewHolderForAdapterPosition(row).itemView.performClick();
        pay.findViewById(mall.orange.ui.R.id.tv_confirm).performClick();
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The dialog on screen that holds this view, or null. */
    static Dialog dialogWith(int id) {
        // Dismissed dialogs stay in this list, so isShowing is checked too.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Picks an item of the menu dialog on screen. */
    static void pick(String item) {
        RecyclerView menu = dialogWith(mall.orange.ui.R.id.rv_menu_list).findViewById(mall.orange.ui.R.id.rv_menu_list);
        // Idle so the menu rows are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView row = menu.getChildAt(i).findViewById(mall.orange.ui.R.id.tv_menu_text);
            if (item.equals(row.getText().toString())) {
                menu.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the menu");
    }
}
