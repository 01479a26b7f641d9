/*
 * Exercises the store ranking screen against the stub shop server, logging in and opening the
 * screen before each test. Each tab's list belongs to a pager page fragment that exists only after
 * the pager creates it, so every read is polled with waitFor. The month is changed through the
 * picker dialog's NumberPicker wheels, which a tree walk collects. The bottom row with the owner's
 * own place is checked after each month or tab change, including a swipe in place of a tab click.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

import static mall.orange.store.StoreScreens.texts;
import static mall.orange.store.StoreScreens.withText;

/**
 * The ranks (/store/rank/list): the first three stores of a month by orders or turnover, the
 * owner's own place, and the month picker.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRankActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private StoreRankActivity screen;

    @Before
    public void setUp() {
        shop.login();
        screen = Screens.open("/store/rank/list");
    }

    /**
     * Looks up a pager page by the "f" plus position tag that ViewPager2's FragmentStateAdapter
     * gives its fragments. It returns null until that page and its view exist, which is why
     * callers null-check it inside waitFor.
     */
    private RecyclerView list(int tab) {
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Depth-first walk that appends NumberPickers in child order, so the year wheel, laid out
     * before the month wheel, ends up at index 0 and the month at index 1.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void ordersOfThisMonthThenLastMonthThenTurnover() {
        // The three rows are the first three stores, and the count is polled because the ranking
        // arrives asynchronously.
        shop.waitFor(() -> list(0) != null && list(0).getAdapter().getItemCount() == 3);
        assertTrue(texts(list(0)), texts(list(0)).startsWith("柚见小铺\nID:30001\n30\n订单量(笔)\n"));
        // the owner's store has its team's orders of this month: not among the first three
        // the place at the bottom, below the pager whose items share its ids
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.viewPager).getParent();
        View mine = root.getChildAt(root.getChildCount() - 1);
        assertTrue(texts(mine), texts(mine).contains("橙子会员(我自己)\n距上榜差 "));
        // The rank badge is hidden for a store outside the first three.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_store_rank).getVisibility());

        // last month, picked on the year and month wheels
        screen.findViewById(R.id.tv_month).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> found = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), found);
        // Calendar.MONTH is zero-based, hence the +1 for the month wheel. In January, adding -1
        // month rolls back to December (MONTH 11, wheel value 12) of the previous year.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        found.get(0).setValue(last.get(Calendar.YEAR));
        found.get(1).setValue(last.get(Calendar.MONTH) + 1);
        // Confirming the dialog applies both wheels, and the label then shows the month number
        // followed by 月.
        withText(picker.getWindow().getDecorView(), "完成").performClick();
        assertEquals((last.get(Calendar.MONTH) + 1) + "月", ((TextView) screen.findViewById(R.id.tv_month)).getText().toString());
        // The list reloads for the chosen month, and a different store now leads it.
        shop.waitFor(() -> texts(list(0)).startsWith("青橘好物\nID:30002\n31\n"));

        // Switching to the turnover tab creates page 1, so list(1) stays null until then.
        withText(screen.findViewById(R.id.magic_indicator), "店铺营业额").performClick();
        shop.waitFor(() -> list(1) != null && texts(list(1)).startsWith("青橘好物\nID:30002\n3900.00\n营业额(元)"));
        // The owner's row follows the active tab and now shows turnover.
        assertTrue(texts(mine), texts(mine).contains("营业额(元)"));
    }

    @Test
    public void aSwipeBackToOrdersShowsTheOrdersPlace() {
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.viewPager).getParent();
        View mine = root.getChildAt(root.getChildCount() - 1);
        withText(screen.findViewById(R.id.magic_indicator), "店铺营业额").performClick();
        shop.waitFor(() -> texts(mine).contains("营业额(元)"));
        ((ViewPager2) screen.findViewById(R.id.viewPager)).setCurrentItem(0);
        // After a programmatic swipe back to page 0, the owner's row is checked at once, with no
        // waiting, to show the orders figures again.
        assertTrue(texts(mine), texts(mine).contains("距上榜差 8笔\n4\n订单量(笔)"));
    }
}
