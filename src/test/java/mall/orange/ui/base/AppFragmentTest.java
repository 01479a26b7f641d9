/*
 * Checks the order in which AppFragment calls its hooks when the fragment sits in a resumed
 * activity. initView must run once the view is built, with the arguments already readable.
 * initData must follow on first becoming visible, and must not run again when the activity is
 * paused and resumed. Tab logs each hook into a list that the test compares; the test also checks
 * that the fragment reports the activity it is attached to.
 */
package mall.orange.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.core.TestRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.orange.ui.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppFragmentTest {

    /** AppActivity injects its route parameters through ARouter, which the plain Application doesn't start */
    @Before
    public void startRouter() {
        TestRoutes.reinit(RuntimeEnvironment.getApplication());
    }

    public static class Tab extends AppFragment<AppActivity> {

        /**
         * Records hooks in call order; initView's entry carries the type argument, so the log
         * shows that the arguments were readable by then.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            // A real layout from the ui module, so the fragment has a view to inflate.
            return R.layout.menu_item;
        }

        @Override
        protected void initView() {
            calls.add("view " + getInt("type"));
        }

        @Override
        protected void initData() {
            calls.add("data");
        }
    }

    /** 首页标签的用法：视图建好先 initView，第一次可见才 initData，之后回到前台不再重复加载 */
    @Test
    public void initViewThenInitDataOnceOnFirstResume() {
        ActivityController<AppActivityTest.TitleActivity> controller =
                Robolectric.buildActivity(AppActivityTest.TitleActivity.class).setup();
        Tab tab = new Tab();
        Bundle arguments = new Bundle();
        arguments.putInt("type", 3);
        tab.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its view exists before the pause and
        // resume that follow.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The pause and resume imitate returning to the foreground; the expected list holds a
        // single data entry, so this second resume must not load again.
        controller.pause().resume();

        assertEquals(Arrays.asList("view 3", "data"), tab.calls);
        assertSame(controller.get(), tab.getAttachActivity());
    }
}
