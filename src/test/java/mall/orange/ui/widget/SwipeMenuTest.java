/*
 * Lays out an EasySwipeMenuLayout row, 1080 px wide, holding a full-width content view and a 200
 * px menu view chosen through the rightMenuView attribute. Simulated left drags then check three
 * cases: the menu opens fully when dragged past half its width, springs back when dragged less,
 * and ignores left swipes after setCanLeftSwipe(false).
 */
package mall.orange.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import mall.orange.ui.R;
import mall.orange.ui.widget.swipe.EasySwipeMenuLayout;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuTest {

    /**
     * Sends DOWN, four evenly spaced MOVEs and UP, then advances the main looper one second so any
     * open or close scroll finishes. For 800 → 650 the MOVE events land at 762.5, 725, 687.5 and
     * 650.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int i = 1; i <= 4; i++) {
            float x = fromX + (toX - fromX) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void leftSwipeOpensTheRightMenuUnlessTurnedOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EasySwipeMenuLayout row = new EasySwipeMenuLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rightMenuView, "@id/btn_use").build());
        View delete = new View(activity);
        delete.setId(R.id.btn_use);
        // The content fills the row's 1080 px, which leaves the 200 px menu beyond the right edge
        // until the row scrolls.
        row.addView(new View(activity), new FrameLayout.LayoutParams(1080, 100));
        row.addView(delete, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(row, new ViewGroup.LayoutParams(1080, 100));
        shadowOf(Looper.getMainLooper()).idle();

        // past half the menu width: opens fully
        drag(row, 800, 650);
        // A drag of 150 px is more than half of 200 (100 px), so the row scrolls the whole menu
        // width into view.
        assertEquals(200, row.getScrollX());
        row.resetStatus();
        // Checked with no looper idle in between, so resetStatus must return the row to 0 by the
        // time the call returns.
        assertEquals(0, row.getScrollX());
        // less than half: springs back
        drag(row, 800, 720);
        // A drag of 80 px is below the 100 px threshold, so the row settles back at 0.
        assertEquals(0, row.getScrollX());

        row.setCanLeftSwipe(false);
        // A 300 px drag, which would otherwise open the menu.
        drag(row, 800, 500);
        assertEquals(0, row.getScrollX());
    }
}
