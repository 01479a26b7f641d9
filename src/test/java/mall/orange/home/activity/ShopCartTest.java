package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import mall.orange.home.R;
import mall.orange.home.fragment.ShopCartDelegate;
import mall.orange.shop.ui.activity.HomeActivity;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.manager.ActivityManager;
import shopstub.CartEndpoints;
import shopstub.State;

/**
 * The cart (ShopCartActivity at /home/shop_cart, holding ShopCartDelegate) on the seed user's cart:
 * 2 x 赣南脐橙 39.9 (an activity counting down), 1 x T恤 59, and a T恤 SKU out of stock (invalid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")   // a phone: the four rows on screen
public class ShopCartTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * The server's record of the logged-in user; tests read account.cart.get(i) to prove a click
     * reached the server, not just the screen.
     */
    private State.Account account;
    private ShopCartActivity cart;
    /**
     * Reassigned in the cart-tab test to the list inside HomeActivity, so row and count then read
     * that list instead.
     */
    private RecyclerView list;

    @Before
    public void openTheCart() {
        // Login must come before the screen opens, or the cart request would go out without a
        // session.
        account = shop.login();
        cart = Screens.open("/home/shop_cart");
        list = cart.findViewById(R.id.recyclerView);
        // Rows exist only after the cart reply is bound, so every test starts only once all four
        // adapter items are present.
        shop.waitFor(() -> count() == 4);
    }

    @Test
    public void selectNumberAndSelectAllMakeTheTotalAndSettleOpensTheOrderConfirmation() {
        // Row 0 is the orange line with a running activity, so only it shows the countdown; row 2
        // is the header of the invalid group.
        assertEquals("赣南脐橙", text(row(0), R.id.tv_item_shop_cart_title));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_item_shop_cart_time).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_item_shop_cart_time).getVisibility());
        assertEquals("失效宝贝1件", text(row(2), R.id.item_shop_title));
        // Nothing is selected on open, so the total starts at zero and moves only with selection.
        assertEquals("¥0", total());

        row(1).findViewById(R.id.layoutIcon).performClick();
        // Selecting the T恤 line alone gives 1 x 59; the plus then makes it 2 x 59 = 118 once the
        // server has answered.
        assertEquals("¥59", total());
        row(1).findViewById(R.id.icon_item_plus).performClick();
        shop.waitFor(() -> "2".equals(text(row(1), R.id.tv_item_shop_cart_count)));
        // Index 1 of the server cart is the T恤 line, and its nums must follow the row.
        assertEquals(2, account.cart.get(1).get("nums").getAsInt());
        assertEquals("¥118", total());

        cart.findViewById(R.id.iconShopCartSelectAll).performClick();
        // 2 x 39.9 + 2 x 59
        assertEquals("¥197.8", total());
        cart.findViewById(R.id.tv_shop_cart_pay).performClick();
        shop.waitFor(Screens::hasStarted);
        Intent confirm = Screens.startedIntent(HomeOrderSureDelegate.class);
        // Only a substring of the Bundle's toString is matched, so the extra's key and exact type
        // are not pinned here.
        assertTrue(confirm.getExtras().toString().contains("1,2"));
    }

    @Test
    public void theSkuSheetMovesALineToAnotherSku() {
        row(1).findViewById(R.id.tv_item_shop_cart_desc_cly).performClick();
        shop.waitFor(() -> skuSheet() != null);
        View sheet = skuSheet();
        TextView confirm = find(sheet, R.id.tvBuy);
        assertEquals("确定", confirm.getText().toString());
        GoodDetailTest.value(sheet, "红色").performClick();
        confirm.performClick();
        shop.waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so delayed main-thread work can run
            // before the row text is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "颜色:红色;尺码:M".equals(text(row(1), R.id.tv_item_shop_cart_desc));
        });
        assertEquals(1023, account.cart.get(1).get("sku_id").getAsInt());
    }

    @Test
    public void aLineShortOfStockAtSettlingIsMarkedAndItsPlusSetsTheStock() {
        CartEndpoints.sku(shop.server().data().find("goods", 101), 1011).addProperty("stock", 1);
        cart.findViewById(R.id.iconShopCartSelectAll).performClick();
        cart.findViewById(R.id.tv_shop_cart_pay).performClick();
        shop.waitFor(() -> "仅剩1件".equals(text(row(0), R.id.tv_item_shop_cart_tip)));
        // A short line blocks settling, so no order screen is started.
        assertFalse(Screens.hasStarted());

        // Pressing plus on the marked line does not go to 3; it sets the count to the stock of 1,
        // hides the tip and saves 1 on the server.
        row(0).findViewById(R.id.icon_item_plus).performClick();
        shop.waitFor(() -> "1".equals(text(row(0), R.id.tv_item_shop_cart_count)));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_item_shop_cart_tip).getVisibility());
        assertEquals(1, account.cart.get(0).get("nums").getAsInt());
    }

    @Test
    public void numberChangesDeleteAndCleaningTheInvalidLinesTillTheCartIsEmpty() {
        // The minus takes the orange line from 2 to 1.
        row(0).findViewById(R.id.icon_item_minus).performClick();
        shop.waitFor(() -> "1".equals(text(row(0), R.id.tv_item_shop_cart_count)));
        // a number typed past the T恤's limit of 5 sets 5
        row(1).findViewById(R.id.tv_item_shop_cart_count).performClick();
        AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) number.findViewById(R.id.tv_item_shop_cart_count)).setText("9");
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.waitFor(() -> "5".equals(text(row(1), R.id.tv_item_shop_cart_count)));
        assertEquals("已到达限购数量了～", ShadowToast.getTextOfLatestToast());
        assertEquals(5, account.cart.get(1).get("nums").getAsInt());

        // Deleting in steps: the swipe action on row 0 leaves 3 items and 2 server lines, then
        // clearing the invalid group leaves 1 item and 1 server line.
        row(0).findViewById(R.id.right).performClick();
        shop.waitFor(() -> count() == 3);
        assertEquals(2, account.cart.size());
        row(1).findViewById(R.id.iconDelete).performClick();
        shop.waitFor(() -> count() == 1);
        assertEquals(1, account.cart.size());
        row(0).findViewById(R.id.right).performClick();
        // The empty-state text belongs to the shared ui module's layout, so it is looked up by
        // that module's id, from the root view.
        shop.waitFor(() -> cart.findViewById(mall.orange.ui.R.id.iv_status_text) != null);
        assertTrue(account.cart.isEmpty());
        assertEquals("购物车空空如也", text(list.getRootView(), mall.orange.ui.R.id.iv_status_text));
    }

    @Test
    public void aTypedNumberIsKeptInTheTotalThatPlusGoesOnFrom() {
        cart.findViewById(R.id.iconShopCartSelectAll).performClick();
        assertEquals("¥138.8", total());
        row(0).findViewById(R.id.tv_item_shop_cart_count).performClick();
        AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) number.findViewById(R.id.tv_item_shop_cart_count)).setText("5");
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shop.waitFor(() -> "5".equals(text(row(0), R.id.tv_item_shop_cart_count)));
        assertEquals("¥258.5", total());
        row(0).findViewById(R.id.icon_item_plus).performClick();
        shop.waitFor(() -> "6".equals(text(row(0), R.id.tv_item_shop_cart_count)));
        assertEquals("¥298.4", total());
    }

    @Test
    public void aNumberChangedInTheCartTabMovesItsBadge() {
        HomeActivity home = Screens.open("/main/home");
        RecyclerView tabs = home.findViewById(mall.orange.shop.R.id.rv_home_navigation);
        // The badge sits on navigation tab 2, and the looper is idled on every read because its
        // update is posted to the main thread.
        Supplier<String> badge = () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return text(tabs.findViewHolderForAdapterPosition(2).itemView, mall.orange.shop.R.id.tv_home_navigation_number);
        };
        shop.waitFor(() -> "4".equals(badge.get()));
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cart tab's fragment lives inside HomeActivity, so list is repointed at its recycler,
        // and row and count then act on the tab, not on the cart screen.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ShopCartDelegate) {
                list = tab.getView().findViewById(R.id.recyclerView);
            }
        }
        shop.waitFor(() -> count() == 4);
        row(1).findViewById(R.id.icon_item_plus).performClick();
        // One plus on the T恤 line must raise the badge from 4 to 5.
        shop.waitFor(() -> "5".equals(badge.get()));
    }

    @Test
    public void aRecreatedCartScreenHoldsOneCart() {
        cart.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShopCartActivity again = (ShopCartActivity) ActivityManager.getInstance().getTopActivity();
        assertNotSame(cart, again);
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ShopCartDelegate).count());
    }

    @Test
    public void aLineGoneFromTheCartBeforeSettlingLeavesTheCartOpen() {
        cart.findViewById(R.id.iconShopCartSelectAll).performClick();
        // The line is removed on the server after it was selected, so the settle request names a
        // line that no longer exists.
        account.cart.remove(1);
        cart.findViewById(R.id.tv_shop_cart_pay).performClick();
        // Waiting until the HTTP client has no running calls, then idling the looper, lets every
        // reply and its UI work finish before checking that nothing started and the cart stayed
        // open.
        shop.waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Screens.hasStarted());
        assertFalse(cart.isFinishing());
    }

    @Test
    public void theCartScreensBackButtonLeavesIt() {
        // The title bar's left view is the back button, and it must be visible on this standalone
        // screen.
        View back = ((TitleBar) cart.findViewById(R.id.title_bar)).getLeftView();
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(cart.isFinishing());
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // this relies on the phone-sized @Config keeping all four rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The SKU sheet (a BasePopup window) on screen, or null. */
    private static View skuSheet() {
        // mViews is WindowManagerGlobal's private list of every root view added to a window, popup
        // windows included, so it can be searched for the sheet; the first shown window holding
        // tvBuy is taken.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            if (window.isShown() && find(window, R.id.tvBuy) != null) {
                return window;
            }
        }
        return null;
    }

    /** The view with this id under root, going down through the children (BasePopup's window hides them from findViewById). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // Depth-first and pre-order: root is checked first, then each child in index order, and
        // the first match wins; the cast to T is the caller's choice.
        if (root.getId() == id) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private int count() {
        // Counts adapter items rather than laid-out children, so it also counts group headers.
        return list.getAdapter().getItemCount();
    }

    private String total() {
        // The text is read as shown, with the ¥ sign and no trailing zeros, so asserts compare
        // formatted strings.
        return ((TextView) cart.findViewById(R.id.tvShopCartTotalPrice)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
