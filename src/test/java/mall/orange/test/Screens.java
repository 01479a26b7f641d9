package mall.orange.test;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * desc   : Opens screens in a Robolectric test as the app does: open(path) navigates with ARouter
 *          (the app's route tables), started() creates and resumes the next activity the app started
 *          (hasStarted() tells whether there is one, e.g. for ShopServerRule.waitFor).
 */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T open(String path) {
        ARouter.getInstance().build(path).navigation();
        return started();
    }

    /** Whether the app has started a screen that started() hasn't opened yet. */
    public static boolean hasStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
