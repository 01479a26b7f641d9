/*
 * Opens the earnings screen as the logged-in owner and checks the commissions list with its total.
 * It then narrows the list through the filter panel and switches to the platform rewards tab, once
 * by a tab click and once by a pager swipe. Every list read is polled because the data arrives
 * from the stub server.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

import static mall.orange.store.StoreScreens.texts;
import static mall.orange.store.StoreScreens.withText;

/**
 * Earnings (/store/store/sy): the commissions of the store's orders with the totals, the
 * settlement filter of the filter panel, and the platform rewards tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSyDelegateTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Before
    public void setUp() {
        shop.login();
    }

    @Test
    public void commissionsFilteredBySettlementThenRewards() {
        StoreSyDelegate screen = Screens.open("/store/store/sy");
        RecyclerView commissions = screen.findViewById(R.id.store_sy_list);
        // Four commissions of the store's orders, with the 70.30 total and each buyer's name and
        // id on the page.
        shop.waitFor(() -> commissions.getAdapter().getItemCount() == 4);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("70.30") && shown.contains("青柠(20003)") && shown.contains("订单号:S2024010100504"));

        // the panel: orders still to settle
        screen.findViewById(R.id.store_shouyi_toggle).performClick();
        View panel = screen.findViewById(R.id.store_search_widget);
        // The toggle shows the panel at once, but its options load afterwards, so the test waits
        // for them.
        assertEquals(View.VISIBLE, panel.getVisibility());
        shop.waitFor(() -> withText(panel, "待结算") != null);
        assertTrue(withText(panel, "已结算") != null);
        withText(panel, "待结算").performClick();
        panel.findViewById(R.id.withdrawCommit).performClick();
        // Two of the four commissions are still to settle, and confirming also hides the panel.
        shop.waitFor(() -> commissions.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, panel.getVisibility());

        // Clicking the rewards tab loads that page's list, which shows a 20.00 reward.
        withText(screen.findViewById(R.id.store_shouyi_magic), "平台奖励").performClick();
        shop.waitFor(() -> texts(screen.getWindow().getDecorView()).contains("平台拉新奖励"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("+20.00"));
    }

    @Test
    public void aSwipeToRewardsShowsThem() {
        StoreSyDelegate screen = Screens.open("/store/store/sy");
        ((ViewPager2) screen.findViewById(R.id.store_shouyi_viewpager)).setCurrentItem(1);
        shop.waitFor(() -> texts(screen.getWindow().getDecorView()).contains("平台拉新奖励\n+20.00"));
    }
}
