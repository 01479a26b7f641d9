/*
 * Places a MagicIndicator above a ViewPager2 in a resumed Robolectric activity and fills the
 * indicator from a CommonNavigator with three SelectBoldPagerTitleView titles. Two wirings are
 * checked. In the first, ViewPager2Helper.bind makes the strip follow the pager while the title
 * clicks only move the pager. In the second, a FragmentContainerHelper moves the selection and
 * leaves the pager alone. Each test fills the shared clicks array before calling navigator(),
 * because the adapter reads it while the title views are built.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import mall.orange.ui.widget.SelectBoldPagerTitleView;

/**
 * The tab strips of the order list and the store screens: titles from the adapter, a click that
 * reaches the pager (or the FragmentContainerHelper), and a selection that follows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPager2HelperTest {

    /**
     * The pager's page count and the size of the click array both come from this list, so title
     * index, page index and listener index always line up.
     */
    private static final List<String> TITLES = Arrays.asList("全部", "待付款", "待发货");

    private Activity activity;
    private MagicIndicator indicator;
    private ViewPager2 pager;
    /**
     * getTitleView attaches clicks[index] at the moment it builds each title, so the entries must
     * be set before the navigator is attached; filling them later would leave those titles without
     * a listener.
     */
    private View.OnClickListener[] clicks = new View.OnClickListener[TITLES.size()];

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the content set below is
        // attached to a window and gets measured.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        indicator = new MagicIndicator(activity);
        pager = new ViewPager2(activity);
        // ViewPager2 clamps setCurrentItem to its item count, so the pager needs at least three
        // pages for the click on index 2 to land there.
        pager.setAdapter(new PageAdapter());
        // Fixed heights of 120 px and 600 px give both views a non-zero size when the layout pass
        // runs.
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
    }

    /** As OrderListActivity builds it: a click switches the pager, the bound strip follows. */
    @Test
    public void clickedTitleSwitchesThePagerAndTheStripFollows() {
        for (int i = 0; i < clicks.length; i++) {
            // Copies the loop counter into an effectively final local so the lambda can capture
            // it.
            int index = i;
            // false skips the smooth scroll, so the page changes immediately.
            clicks[i] = v -> pager.setCurrentItem(index, false);
        }
        CommonNavigator navigator = navigator();
        indicator.setNavigator(navigator);
        // Bind after setNavigator, so the helper drives a navigator that already has its titles.
        // Because the listeners only move the pager, the selection colors asserted below reach the
        // strip only through this binding.
        ViewPager2Helper.bind(indicator, pager);
        // Runs the tasks posted to the paused main looper, such as layout and posted callbacks,
        // before the titles are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < TITLES.size(); i++) {
            assertEquals(TITLES.get(i), title(navigator, i).getText().toString());
        }
        title(navigator, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        // Selected title: SelectBoldPagerTitleView is expected to turn black and switch its paint
        // to FILL_AND_STROKE. The others return to gray and FILL.
        assertEquals(Color.BLACK, title(navigator, 2).getCurrentTextColor());
        assertEquals(Paint.Style.FILL_AND_STROKE, title(navigator, 2).getPaint().getStyle());
        assertEquals(Color.GRAY, title(navigator, 0).getCurrentTextColor());
        assertEquals(Paint.Style.FILL, title(navigator, 0).getPaint().getStyle());
    }

    /** As StoreManagerDelegate's header tabs: no pager, the helper moves the selection. */
    @Test
    public void helperMovesTheSelectionToTheClickedTitle() {
        // Keeps the selection state itself; no pager is bound, so handlePageSelected only tells
        // the attached indicator which title is selected.
        FragmentContainerHelper helper = new FragmentContainerHelper();
        for (int i = 0; i < clicks.length; i++) {
            int index = i;
            clicks[i] = v -> helper.handlePageSelected(index);
        }
        CommonNavigator navigator = navigator();
        indicator.setNavigator(navigator);
        helper.attachMagicIndicator(indicator);

        title(navigator, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.BLACK, title(navigator, 1).getCurrentTextColor());
        assertEquals(Color.GRAY, title(navigator, 0).getCurrentTextColor());
        // The pager stays on page 0, because nothing routes the helper's selection to it.
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Builds a fresh navigator on each call, so each test gets title views carrying its own
     * listeners. Adjust mode spreads the three titles across the indicator's width instead of
     * making a scrolling strip.
     */
    private CommonNavigator navigator() {
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Declared as SimplePagerTitleView, which provides setNormalColor and
                // setSelectedColor.
                SimplePagerTitleView titleView = new SelectBoldPagerTitleView(context);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setText(TITLES.get(index));
                titleView.setOnClickListener(clicks[index]);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                // In MODE_EXACTLY the underline uses the fixed width set next, 24 px, rather than
                // the title's width.
                line.setMode(LinePagerIndicator.MODE_EXACTLY);
                line.setLineWidth(24);
                line.setColors(Color.BLACK);
                return line;
            }
        });
        return navigator;
    }

    private static TextView title(CommonNavigator navigator, int index) {
        // The cast holds because SimplePagerTitleView, and so SelectBoldPagerTitleView, is a
        // TextView.
        return (TextView) navigator.getPagerTitleView(index);
    }

    /**
     * Blank pages, one per title, that exist only so the pager has three positions to move
     * between.
     */
    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = new View(parent.getContext());
            // ViewPager2 rejects pages that do not fill it, so each page is MATCH_PARENT in both
            // directions.
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(page) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return TITLES.size();
        }
    }
}
