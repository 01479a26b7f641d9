/*
 * Drives a StatusLayout through StatusAction. Because a lambda returning the layout implements
 * StatusAction, its show and hide methods are default methods acting on that layout. The checks
 * cover which views each state makes visible, the empty-cart text, the retry callback on error and
 * isShow after hiding.
 */
package mall.orange.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import mall.orange.ui.R;
import mall.orange.ui.action.StatusAction;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusLayoutTest {

    /** 列表页的用法：加载中 -> 空数据 -> 出错可重试 -> 完成后露出内容 */
    @Test
    public void statusActionSwitchesStates() {
        // Built outside any activity; the AppTheme wrapper lets the layout resolve the app's theme
        // attributes.
        StatusLayout layout = new StatusLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        StatusAction action = () -> layout;

        action.showLoading();
        assertTrue(layout.isShow());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.pb_status_loading).getVisibility());

        action.showCartEmpty();
        // Switching state hides the spinner and shows the icon and text instead.
        assertEquals(View.GONE, layout.findViewById(R.id.pb_status_loading).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.iv_status_icon).getVisibility());
        assertEquals("购物车空空如也", ((TextView) layout.findViewById(R.id.iv_status_text)).getText().toString());

        AtomicInteger retries = new AtomicInteger();
        // The retry listener is reached through the parent of the status text view, so the test
        // clicks that parent and expects exactly one call.
        action.showError(l -> retries.incrementAndGet());
        ((View) layout.findViewById(R.id.iv_status_text).getParent()).performClick();
        assertEquals(1, retries.get());

        action.hideStatus();
        assertFalse(layout.isShow());
    }
}
