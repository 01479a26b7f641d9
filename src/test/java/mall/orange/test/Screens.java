package mall.orange.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.core.TestRoutes;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : Opens screens in a Robolectric test as the app does: open(path) navigates with ARouter
 *          (the app's route tables), started() creates and resumes the next activity the app started
 *          (hasStarted() tells whether there is one, e.g. for ShopServerRule.waitFor), startedIntent(screen)
 *          only reads its intent. record() keeps every path the code asks ARouter for from then on,
 *          whether or not its screen is in the build yet (asked()); shown(shop, id) waits for the
 *          dialog that holds a view.
 */
public final class Screens {

    private static final List<String> ASKED = new ArrayList<>();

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

    /** The intent of the next screen the app started, which must be this one (it isn't opened). */
    public static Intent startedIntent(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** After ShopServerRule has started ARouter for this test. */
    public static void record() {
        ASKED.clear();
        TestRoutes.putProvider(PathReplaceService.class, PathRecorder.class);
    }

    public static List<String> asked() {
        return ASKED;
    }

    /** Lets the app's requests finish until the dialog shown last is showing and holds this view. */
    public static Dialog shown(ShopServerRule shop, int viewId) {
        shop.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the pull layout's animations run a little; true once it is at rest. */
    public static boolean settled(SmartRefreshLayout pull) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return pull.getState() == RefreshState.None;
    }

    /** The ARouter service record() installs: each path asked for goes on unchanged. */
    public static final class PathRecorder implements PathReplaceService {

        @Override
        public String forString(String path) {
            ASKED.add(path);
            return path;
        }

        @Override
        public Uri forUri(Uri uri) {
            return uri;
        }

        @Override
        public void init(Context context) {
        }
    }
}
