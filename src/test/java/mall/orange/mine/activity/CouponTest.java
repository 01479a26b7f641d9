/*
 * Drives the coupon screens with Robolectric against the shop server rule. Each test is logged in
 * by the @Before, opens a route with Screens.open, and polls with shop.waitFor until the app's
 * requests have filled a list before it asserts on row text. The first test links the user's list
 * and the coupon centre through an activity result: the centre is started for a result, its back
 * press sets RESULT_OK, and the test hands that result back to the list itself so the list
 * reloads. The history tests seed an ended coupon and a used one into the account before the
 * screen opens, and shown finds the list of whichever ViewPager2 page is current.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static mall.orange.mine.activity.Rows.row;
import static mall.orange.mine.activity.Rows.text;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mall.orange.mine.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.widget.StatusLayout;
import shopstub.Request;
import shopstub.State;

/**
 * The user's coupons (MineCouponActivity), the coupon centre (CouponCenterActivity), their history
 * (CouponHistoryActivity with its two BaseCouponFragment pages) and converting a wallet code, against
 * the shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * The logged-in account's server-side state; tests add to its coupons list so the server
     * serves those entries.
     */
    private State.Account account;

    @Before
    public void logIn() {
        account = shop.login();
    }

    @Test
    public void aCouponReceivedInTheCentreShowsAsMine() {
        Activity mine = Screens.open("/mine/coupon/list");
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // Waits on both the single row and tv_more turning visible, so the assertions run only
        // once the list has loaded.
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1 && mine.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE);
        assertEquals("满50减5", text(row(list, 0), R.id.tv_title));
        assertEquals("去使用", text(row(list, 0), R.id.btn_use));

        mine.findViewById(R.id.tv_coupon_get_list).performClick();
        // The result request is captured here because its intent is needed later to deliver the
        // centre's result back to this screen.
        ShadowActivity.IntentForResult asked = shadowOf(mine).peekNextStartedActivityForResult();
        Activity centre = Screens.started();
        RecyclerView offered = centre.findViewById(R.id.recyclerView);
        shop.waitFor(() -> offered.getAdapter().getItemCount() == 1);
        assertEquals("T恤满99减20", text(row(offered, 0), R.id.tv_title));
        row(offered, 0).findViewById(R.id.btn_use).performClick();
        shop.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // nothing left to receive: the centre shows its empty state
        shop.waitFor(() -> ((StatusLayout) centre.findViewById(R.id.statusLayout)).isShow());
        // The account now holds two coupons: the one it started with and the one just received.
        assertEquals(2, account.coupons.size());

        centre.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        // The test delivers the result itself, with the same intent that started the centre, so
        // the list screen handles it and reloads.
        shadowOf(mine).receiveResult(asked.intent, Activity.RESULT_OK, null);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The newly received coupon is listed first, ahead of the one the account already had.
        assertEquals("T恤满99减20", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void historyShowsEndedCouponsThenUsedOnes() {
        // A coupon whose end time has passed, added to the server's coupon catalogue under id 9 so
        // an account entry can point at it.
        JsonObject expired = Request.object("id", 9, "coupon_name", "过期券", "money", 3, "limit", 30,
                "goods_ids", new int[0], "begin_at", 1704067200, "end_at", 1706745600);
        shop.server().data().list("coupons").add(expired);
        // Status 0 with coupon 9: an unused entry of the ended coupon, which the history lists on
        // its first page.
        account.coupons.add(Request.object("id", 2, "coupon_id", 9, "status", 0));
        // Status 1 with coupon 2: a used entry, which belongs on the history's used page.
        account.coupons.add(Request.object("id", 3, "coupon_id", 2, "status", 1));

        Activity history = Screens.open("/mine/coupon/history");
        RecyclerView ended = shown(history);
        assertEquals("过期券", text(row(ended, 0), R.id.tv_title));
        // Ended coupons are drawn at half opacity; a delta of 0 demands exactly 0.5.
        assertEquals(0.5f, row(ended, 0).findViewById(R.id.layout_coupon_bg).getAlpha(), 0f);

        history.findViewById(R.id.tv_used).performClick();
        assertTrue(history.findViewById(R.id.tv_used).isSelected());
        assertFalse(history.findViewById(R.id.tv_after).isSelected());
        RecyclerView used = shown(history);
        // A reference check that the used page has its own list rather than reusing the first
        // page's.
        assertTrue(used != ended);
        assertEquals("T恤满99减20", text(row(used, 0), R.id.tv_title));
    }

    @Test
    public void aSwipeToTheUsedPageSelectsItsButton() {
        Activity history = Screens.open("/mine/coupon/history");
        ((ViewPager2) history.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(history.findViewById(R.id.tv_used).isSelected());
        assertFalse(history.findViewById(R.id.tv_after).isSelected());
    }

    @Test
    public void convertButtonTurnsOnWithAnAmount() {
        Activity convert = Screens.open("/mine/convert/wallet");
        View sure = convert.findViewById(R.id.btn_sure);
        EditText money = convert.findViewById(R.id.edt_money);
        // Blank input made of spaces does not count as an amount.
        money.setText("  ");
        assertFalse(sure.isSelected());
        money.setText("5");
        assertTrue(sure.isSelected());
        money.setText("");
        assertFalse(sure.isSelected());
    }

    /** The list of the history page shown now, once it holds its one coupon. */
    private RecyclerView shown(Activity history) {
        ViewPager2 pager = history.findViewById(R.id.viewPager);
        // A one-element array lets the lambda hand the list out, since locals captured by a lambda
        // must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        shop.waitFor(() -> {
            // Child 0 of the ViewPager2 is its inner RecyclerView; the current page is looked up
            // by position and is null until it has been laid out.
            View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
            list[0] = page == null ? null : page.findViewById(R.id.recyclerView);
            // Done only once that page's list has exactly one row, which is what each history page
            // holds in these tests.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 1;
        });
        return list[0];
    }
}
