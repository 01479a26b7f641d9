/*
 * Puts a ListHomeJzvdStdV into an activity and runs a full-screen round trip. Clicking the
 * fullscreen button adds a second player as the last child of the activity's content view, showing
 * the total time set on the small player and firing onScreenOpen. Clicking that player's back
 * button fires onScreenExit and removes it.
 */
package mall.orange.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.widget.video.ListHomeJzvdStdV;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListVideoPlayerTest {

    @Test
    public void homeVideoGoesFullScreenWithItsLengthAndTellsWhenItComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListHomeJzvdStdV player = new ListHomeJzvdStdV(activity);
        activity.setContentView(player);
        // Records the listener callbacks in the order they arrive, so the assertions check both
        // count and order.
        List<String> events = new ArrayList<>();
        player.setListener(new ListHomeJzvdStdV.OnScreenListener() {
            @Override
            public void onScreenOpen() {
                events.add("open");
            }

            @Override
            public void onScreenExit() {
                events.add("exit");
            }
        });
        player.setUp("http://127.0.0.1/video.mp4", true, "");
        // Set on the small player before going full screen; the full-screen player is expected to
        // show the same text.
        player.setTotalTime("01:30");

        player.getFullscreenButton().performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The test keeps no reference to the full-screen player, so it takes the newest child
        // added under android.R.id.content.
        ListHomeJzvdStdV full = (ListHomeJzvdStdV) content.getChildAt(content.getChildCount() - 1);
        assertEquals("01:30", ((TextView) full.findViewById(R.id.total)).getText().toString());
        assertEquals(List.of("open"), events);

        full.getBackButton().performClick();
        assertEquals(List.of("open", "exit"), events);
        assertNull(content.findViewById(full.getId()));
    }
}
