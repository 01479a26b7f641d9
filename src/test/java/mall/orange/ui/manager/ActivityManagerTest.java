/*
 * Checks that ActivityManager, once given the application, follows which activity is on top as
 * activities are created, resumed and destroyed. It also checks that finishAllActivities finishes
 * tracked activities other than those of the given class.
 */
package mall.orange.ui.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityManagerTest {

    /**
     * Two empty activity classes, so the manager sees two distinct pages and the kept class can be
     * told apart.
     */
    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    /** 栈顶跟着打开/回到前台/关闭走；finishAllActivities 留下给定的页面 */
    @Test
    public void tracksTopActivityAndFinishesTheRest() {
        ActivityManager manager = ActivityManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        ActivityController<First> first = Robolectric.buildActivity(First.class).setup();
        ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();
        // Second was set up last, so it is expected on top.
        assertSame(second.get(), manager.getTopActivity());

        // Pausing Second and resuming First must move First back to the top.
        second.pause();
        first.resume();
        assertSame(first.get(), manager.getTopActivity());

        // First is the kept class, so only Second is expected to be finishing.
        manager.finishAllActivities(First.class);
        assertTrue(second.get().isFinishing());
        assertFalse(first.get().isFinishing());
        // Once Second is destroyed, First must still be reported on top.
        second.destroy();
        assertSame(first.get(), manager.getTopActivity());
        assertSame(RuntimeEnvironment.getApplication(), manager.getApplication());
    }
}
