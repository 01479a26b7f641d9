/*
 * Opens step 1 of account cancellation from the account settings while logged in, and checks its
 * browser content and countdown. The countdown is driven by calling onTick directly, not by
 * waiting real time. The second test first builds HomeActivity and moves it to the me tab through
 * an EventBus event. That lets it see that backing out of step 2 sets the tab back to 0 and
 * finishes both cancellation screens.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mall.orange.mine.R;
import mall.orange.shop.ui.activity.HomeActivity;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.eventbus.MessageEvent;

/**
 * Account cancellation, step 1: the cancellation protocol in the browser, its "go on" button held
 * for a 30 s countdown; giving up on step 2 returns to the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOut1ActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private LoginOut1Activity openFromTheSettings() {
        Screens.open("/mine/account/setting").findViewById(R.id.layout_delete).performClick();
        // The click may start the next screen only after a request, so the test polls until
        // something has started.
        shop.waitFor(Screens::hasStarted);
        return Screens.started();
    }

    @Test
    public void theCancellationProtocolHoldsGoingOnForThirtySeconds() {
        shop.login();
        LoginOut1Activity notice = openFromTheSettings();
        assertTrue(shadowOf(notice.getBrowserView()).getLastLoadDataWithBaseURL().data.contains("注销"));
        assertEquals(View.VISIBLE, notice.getLayoutBottom().getVisibility());

        TextView goOn = notice.getRightButton();
        // The label reads 29S once the countdown has run its first tick.
        shop.waitFor(() -> "继续注销 29S".equals(goOn.getText().toString()));
        assertFalse(goOn.isEnabled());
        // Thirty calls of onTick end the countdown, which enables the button and drops the seconds
        // from its label.
        for (int tick = 29; tick >= 0; tick--) {
            notice.onTick(1);
        }
        assertTrue(goOn.isEnabled());
        assertEquals("继续注销", goOn.getText().toString());
        goOn.performClick();
        assertTrue(Screens.started() instanceof LoginOut2Activity);
    }

    @Test
    public void givingUpOnTheSecondStepReturnsToTheHomeTab() {
        shop.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager2 tabs = home.findViewById(mall.orange.shop.R.id.vp_home_pager);
        // the me tab, whose settings lead to the cancellation
        EventBus.getDefault().post(new MessageEvent<>("home_index", 9999));
        assertEquals(3, tabs.getCurrentItem());
        LoginOut1Activity notice = openFromTheSettings();
        // Thirty-one ticks here, one more than the first test; the button is still enabled
        // afterwards.
        for (int tick = 30; tick >= 0; tick--) {
            notice.onTick(1);
        }
        notice.getRightButton().performClick();
        LoginOut2Activity second = Screens.started();
        second.findViewById(R.id.tv_left).performClick();
        assertEquals(0, tabs.getCurrentItem());
        // Giving up closes both cancellation screens, not only the second.
        assertTrue(notice.isFinishing() && second.isFinishing());
    }
}
