package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

import static mall.orange.store.StoreScreens.texts;
import static mall.orange.store.StoreScreens.withText;

/**
 * Store management (/store/manager): a statistic's bar chart over the chosen period, the shop
 * flow page (visitor figures, visited goods) and the consumption rank page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StoreManagerDelegateTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private StoreManagerDelegate screen;
    private BarChart chart;

    @Before
    public void setUp() {
        shop.login();
        screen = Screens.open("/store/manager");
        chart = screen.findViewById(R.id.store_line_chart);
        // The chart is filled from an answer that comes after the screen opens, and every test
        // reads its bar data, so setUp waits until that data exists.
        shop.waitFor(() -> chart.getBarData() != null);
    }

    /** The pop-up last shown, once its choices are laid out. */
    private PopupWindow latestPopup() {
        // A pop-up can exist before its choices are laid out. Waiting for the 近30日 choice keeps
        // the click from landing on an empty view. Both pop-ups used here offer that choice.
        shop.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "近30日") != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void statisticChartFollowsTabAndPeriod() {
        // visitors of the last 7 days, one bar a day: 2 today
        assertEquals(7, chart.getBarData().getEntryCount());
        // Index 6 is the last of the 7 daily bars, which is today's.
        assertEquals(2f, chart.getBarData().getDataSets().get(0).getEntryForIndex(6).getY(), 0f);

        withText(screen.findViewById(R.id.store_manager_header_navigator), "业绩").performClick();
        // This waits on the label, not on the count, because switching tabs keeps the 7 bars.
        shop.waitFor(() -> "业绩".equals(chart.getBarData().getDataSets().get(0).getLabel()));
        // today's sales: 79.8 + 39.9
        assertEquals(120f, chart.getBarData().getDataSets().get(0).getEntryForIndex(6).getY(), 0f);

        screen.findViewById(R.id.store_manager_title).performClick();
        withText(latestPopup().getContentView(), "近30日").performClick();
        // A new period keeps the chosen tab, so the 30 bars still carry the 业绩 label.
        shop.waitFor(() -> chart.getBarData().getEntryCount() == 30);
        assertEquals("业绩", chart.getBarData().getDataSets().get(0).getLabel());
    }

    @Test
    public void flowAndConsumptionRankPages() {
        View pages = screen.findViewById(R.id.store_viewpager);
        // the figures and the goods come in two answers: 4 visitors, 3 of them saw goods, 3 of
        // them ordered; the orange was seen by two
        shop.waitFor(() -> texts(pages).contains("4\n3\n3\n") && texts(pages).contains("赣南脐橙"));
        String flow = texts(pages);
        assertTrue(flow, flow.contains("已有2人浏览 2人成交"));

        withText(screen.findViewById(R.id.store_manager_navigator), "消费排行").performClick();
        shop.waitFor(() -> texts(pages).contains("小橙(20001)"));
        // the last 7 days (the default period), most spent first
        assertTrue(texts(pages), texts(pages).contains("1\n小橙(20001)\n79.80\n1\n2\n阿柚(20002)\n59.00\n1\n"));

        // the last 30 days (the periods of the date configuration)
        screen.findViewById(R.id.store_flow_choose).performClick();
        PopupWindow periods = latestPopup();
        withText(periods.getContentView(), "近30日").performClick();
        // Over 30 days 小橙 has 2 orders, 278.80 in all, in place of the single 79.80 order of the
        // last 7 days.
        shop.waitFor(() -> texts(pages).contains("小橙(20001)\n278.80\n2\n"));
    }
}
