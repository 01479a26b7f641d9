/*
 * Drives a minimal AppActivity subclass under Robolectric to check three behaviours of the base
 * activity. The title bar's left button must finish the page. The loading dialog shown for
 * requests bound to the page must stay until the last of them ends. EventBus messages must reach
 * the activity's onMessageEvent. Each test builds the activity through setup, so it is created,
 * started and resumed before use, and routing is re-initialised before every test.
 */
package mall.orange.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.core.TestRoutes;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.ui.eventbus.MessageEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppActivityTest {

    /** AppActivity injects its route parameters through ARouter, which the plain Application doesn't start */
    @Before
    public void startRouter() {
        TestRoutes.reinit(RuntimeEnvironment.getApplication());
    }

    /** 布局里有标题栏的页面，事件总线消息交给子类 */
    public static class TitleActivity extends AppActivity {

        /**
         * Last event handed to onMessageEvent; it stays null until a post reaches the activity.
         */
        MessageEvent received;

        @Override
        protected int getLayoutId() {
            // No layout resource is used; initLayout supplies the content view itself.
            return 0;
        }

        @Override
        protected void initLayout() {
            // A TitleBar built in code becomes the whole content view; the test then expects
            // getTitleBar to return this bar with its title.
            TitleBar titleBar = new TitleBar(this);
            titleBar.setTitle("设置");
            setContentView(titleBar);
            // The base initLayout is called after setContentView, so the bar is already in the
            // view tree when the base setup runs.
            super.initLayout();
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        public void onMessageEvent(@NonNull MessageEvent event) {
            received = event;
        }
    }

    @Test
    public void titleBarLeftClickFinishes() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        TitleBar titleBar = activity.getTitleBar();
        assertEquals("设置", titleBar.getTitleView().getText().toString());
        // A click on the left view is expected to finish the page.
        titleBar.getLeftView().performClick();
        assertTrue(activity.isFinishing());
    }

    /** 页面上的请求（HttpCallback(this)）开始时显示加载框，最后一个结束时才隐藏 */
    @Test
    public void loadingDialogStaysUntilTheLastRequestEnds() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        HttpCallback<Object> first = new HttpCallback<>(activity);
        HttpCallback<Object> second = new HttpCallback<>(activity);
        // Two onStart calls with a null call stand for two requests running on this page at once.
        first.onStart(null);
        second.onStart(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Ending the first of two requests leaves one running, so the dialog must still be
        // showing.
        first.onEnd(null);
        assertTrue(dialog.isShowing());
        second.onEnd(null);
        // Runs pending main-looper tasks, so any posted hide has taken effect before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageEventsReachTheActivity() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // assertSame demands the very instance that was posted, not an equal copy.
        MessageEvent<String> event = new MessageEvent<>("refresh", "");
        EventBus.getDefault().post(event);
        assertSame(event, activity.received);
    }
}
