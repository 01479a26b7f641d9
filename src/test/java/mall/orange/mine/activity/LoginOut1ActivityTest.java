package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mall.orange.mine.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

/**
 * Account cancellation, step 1: the cancellation protocol in the browser, its "go on" button held
 * for a 30 s countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOut1ActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void theCancellationProtocolHoldsGoingOnForThirtySeconds() {
        shop.login();
        Screens.open("/mine/account/setting").findViewById(R.id.layout_delete).performClick();
        shop.waitFor(Screens::hasStarted);
        LoginOut1Activity notice = Screens.started();
        assertTrue(shadowOf(notice.getBrowserView()).getLastLoadDataWithBaseURL().data.contains("注销"));
        assertEquals(View.VISIBLE, notice.getLayoutBottom().getVisibility());

        TextView goOn = notice.getRightButton();
        shop.waitFor(() -> "继续注销 29S".equals(goOn.getText().toString()));
        assertFalse(goOn.isEnabled());
        for (int tick = 29; tick >= 0; tick--) {
            notice.onTick(1);
        }
        assertTrue(goOn.isEnabled());
        assertEquals("继续注销", goOn.getText().toString());
        goOn.performClick();
        assertTrue(Screens.started() instanceof LoginOut2Activity);
    }
}
