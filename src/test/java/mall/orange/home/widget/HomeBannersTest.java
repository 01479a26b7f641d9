package mall.orange.home.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ms.banner.Banner;
import com.ms.banner.transformer.BackgroundToForegroundTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.orange.ui.transform.JDTransformer;

/**
 * The two home banners as the home adapters set them up: pages from the items, turning by
 * themselves and back to the first page, and a page click reaching the listener with its position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeBannersTest {

    private final List<String> items = Arrays.asList("a", "b", "c");

    @Test
    public void convenientBannerTurnsThroughItsPagesAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity);
        List<Integer> clicked = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        banner.setPages(() -> new Holder<String>() {
            TextView text;

            @Override
            public View createView(Context context) {
                return text = new TextView(context);
            }

            @Override
            public void UpdateUI(Context context, int position, String data) {
                text.setText(data);
            }
        }, items).setOnItemClickListener(clicked::add).setPageTransformer(new JDTransformer()).setCanLoop(true);
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        activity.setContentView(banner);
        banner.startTurning(2000);
        idle(7);

        assertEquals(Arrays.asList(1, 2, 0), selected);
        page(banner, "b").performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void bannerPlaysItsPagesAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        List<Integer> clicked = new ArrayList<>();
        banner.setBannerStyle(6);
        banner.setIndicatorGravity(6);
        banner.setPages(items, (context, position, data) -> {
            TextView text = new TextView(context);
            text.setText(data);
            return text;
        });
        banner.setPageTransformer(true, new BackgroundToForegroundTransformer());
        banner.start();
        banner.setOnBannerClickListener((list, position) -> clicked.add(position));
        activity.setContentView(banner);
        idle(3);

        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        page(banner, "c").performClick();
        assertEquals(Arrays.asList(2), clicked);
        banner.stopAutoPlay();
        idle(4);
        assertEquals(1, pager.getCurrentItem());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View page(View banner, String text) {
        ArrayList<View> found = new ArrayList<>();
        banner.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
