/*
 * Four widget checks share one activity per test instance. TagTextView prefixes a goods title with
 * a pay-later badge and one badge per tag, as CenterAlignImageSpans. TagFlowLayout wraps
 * fixed-width tags into lines, counts them and hides the overflow beyond a maximum line count.
 * CountdownView formats the remaining time with or without days and fires its end listener at
 * zero. CustomClickImage scales a tap from view coordinates to the source image's size to find the
 * region that was hit.
 */
package mall.orange.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.widget.countdownview.CountdownView;
import mall.orange.ui.widget.countdownview.DynamicConfig;
import mall.orange.ui.widget.flowlayout.FlowLayout;
import mall.orange.ui.widget.flowlayout.TagAdapter;
import mall.orange.ui.widget.flowlayout.TagFlowLayout;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagsCountdownAndHotspotsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void goodsTitleShowsPayLaterAndEachTagAsABadge() {
        TagTextView title = new TagTextView(activity);
        MultipleItemEntity tag = MultipleItemEntity.builder().build();
        tag.setField(CommonOb.MultipleFields.NAME, "新品");
        // With 1 as the second argument, the text gains the 先用后付 prefix ahead of the tags.
        title.setContentAndTagWithPay("好物", 1, List.of(tag));

        Spanned text = (Spanned) title.getText();
        // Offsets: 先用后付 is 0–4, a space at 4, 新品 is 5–7, then the unbadged title 好物.
        assertEquals("先用后付 新品好物", text.toString());
        CenterAlignImageSpan[] badges = text.getSpans(0, text.length(), CenterAlignImageSpan.class);
        assertEquals(2, badges.length);
        // Each badge spans exactly its label, never the separating space or the title.
        assertEquals(0, text.getSpanStart(badges[0]));
        assertEquals(4, text.getSpanEnd(badges[0]));
        assertEquals(5, text.getSpanStart(badges[1]));
        assertEquals(7, text.getSpanEnd(badges[1]));
    }

    @Test
    public void tagsWrapIntoLinesThatCanBeCountedAndCut() {
        TagFlowLayout flow = new TagFlowLayout(activity);
        List<Integer> clicked = new ArrayList<>();
        flow.setOnTagClickListener((view, position, parent) -> clicked.add(position));
        // Six tags with these widths go into a 100 px wide layout, each one 20 px tall.
        flow.setAdapter(new TagAdapter<Integer>(Arrays.asList(40, 40, 40, 60, 50, 10)) {
            @Override
            public View getView(FlowLayout parent, int position, Integer width) {
                View tag = new View(parent.getContext());
                tag.setLayoutParams(new ViewGroup.MarginLayoutParams(width, 20));
                return tag;
            }
        });
        // Exactly 100 px wide with unspecified height, so the measured height is the sum of the
        // line heights.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // lines: [40 40] [40 60] [50 10]
        assertEquals(3, flow.getTotalLine());
        // Counts are cumulative: the first line holds 2 tags and the first two lines hold 4.
        assertEquals(2, flow.getTotalByLine(1));
        assertEquals(4, flow.getTotalByLine(2));
        // Three lines of 20 px each give 60 px.
        assertEquals(60, flow.getMeasuredHeight());

        flow.setMaxLine(2);
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        // Capped at two lines: 2 × 20 = 40 px.
        assertEquals(40, flow.getMeasuredHeight());
        // Tag 3 (60 px) follows the 40 px tag on line two, so it starts at x = 40.
        assertEquals(40, flow.getChildAt(3).getLeft());
        // Tag 4 sits on the cut third line and is laid out with zero width rather than removed.
        assertEquals(0, flow.getChildAt(4).getWidth());

        flow.getChildAt(3).performClick();
        // The click reports the tag's adapter position.
        assertEquals(List.of(3), clicked);
    }

    @Test
    public void countdownShowsHoursMinutesSecondsAndEndsAtZero() {
        CountdownView countdown = new CountdownView(activity);
        activity.setContentView(countdown);
        List<CountdownView> ended = new ArrayList<>();
        countdown.setOnCountdownEndListener(ended::add);

        // 30 h 2 min 5 s = 108,125,000 ms, shown by default as 1 day plus 06:02:05.
        countdown.start(30 * 3600_000L + 2 * 60_000L + 5_000L);
        assertEquals("1天06:02:05", countdown.getText().toString());
        countdown.dynamicShow(new DynamicConfig.Builder().setConvertDaysToHours(true).build());
        // With days converted to hours, the same time reads 30:02:05.
        assertEquals("30:02:05", countdown.getText().toString());

        countdown.start(2_500L);
        // 2,500 ms shows as 3 seconds, so partial seconds round up. After 1 s, 1,500 ms remains
        // and shows 2.
        assertEquals("00:00:03", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        assertEquals("00:00:02", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000));
        assertEquals("00:00:00", countdown.getText().toString());
        // After 2 more seconds the count has reached zero, and the listener has been called once
        // with the view itself.
        assertEquals(1, ended.size());
        assertSame(countdown, ended.get(0));
    }

    @Test
    public void tapOnAHotspotIsMappedBackToTheOriginalImage() {
        CustomClickImage image = new CustomClickImage(activity);
        // Laid out directly at 375 × 150, without a parent.
        image.layout(0, 0, 375, 150);
        // Regions are given in source-image pixels: the left half spans x 0–375 and the right half
        // 375–750, both 300 tall.
        MultipleItemEntity left = region(0, 0, 375, 300);
        MultipleItemEntity right = region(375, 0, 375, 300);
        // A 750 × 300 source shown at 375 × 150 gives a scale of 0.5. The tap at (300, 100) maps
        // to (600, 200), which lies inside the right region.
        image.initArray(List.of(left, right), 750, 300);
        List<MultipleItemEntity> hits = new ArrayList<>();
        image.setOnBodyClickListener((position, entity) -> hits.add(entity));

        long now = SystemClock.uptimeMillis();
        image.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        image.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals(List.of(right), hits);
    }

    /**
     * Stores left, top, width and height in EXTEND_1 to EXTEND_4, the order in which initArray is
     * expected to read them.
     */
    private static MultipleItemEntity region(int left, int top, int width, int height) {
        MultipleItemEntity region = MultipleItemEntity.builder().build();
        region.setField(CommonOb.ExtendFields.EXTEND_1, left);
        region.setField(CommonOb.ExtendFields.EXTEND_2, top);
        region.setField(CommonOb.ExtendFields.EXTEND_3, width);
        region.setField(CommonOb.ExtendFields.EXTEND_4, height);
        return region;
    }
}
