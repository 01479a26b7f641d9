/*
 * Follows a watched goods row from the management screen to its visitors page. The test waits
 * until the statistics page shows the goods line, clicks its first row, takes the activity that
 * click starts and waits for the visitors list to load.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

import static mall.orange.store.StoreScreens.texts;

/**
 * A watched goods' visitors (/store/good/history), opened from the management's statistics page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GoodHistoryActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void aWatchedGoodsOpensItsVisitors() {
        // Logs in the seed store owner, whose statistics and visitors come from the server's seed
        // data.
        shop.login();
        StoreManagerDelegate manager = Screens.open("/store/manager");
        View pages = manager.findViewById(R.id.store_viewpager);
        // The first row can only be clicked once the statistics page has its data.
        shop.waitFor(() -> texts(pages).contains("已有2人浏览 2人成交"));
        RecyclerView goods = pages.findViewById(R.id.fg_statistic_list);
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();

        GoodHistoryActivity history = Screens.started();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // the goods card, then the two who saw the orange, both of whom ordered it
        shop.waitFor(() -> list.getAdapter().getItemCount() == 3);
        String shown = texts(list);
        assertTrue(shown, shown.contains("赣南脐橙") && shown.contains("浏览人数：2人成交人数：2人订单数：2单")
                && shown.contains("青柠") && shown.contains("小橙"));
        // Counts the lines that end in "成交": `split` with limit -1 keeps the trailing empty part,
        // so n occurrences give n + 1 parts. The card's "成交人数" is not followed by a newline and is
        // not counted, leaving 2, one per visitor.
        assertEquals(2, shown.split("成交\n", -1).length - 1);
    }
}
