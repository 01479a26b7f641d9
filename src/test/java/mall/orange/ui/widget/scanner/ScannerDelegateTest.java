/*
 * Starts ScannerDelegate as an activity with a subscriber registered on the default EventBus. It
 * feeds two codes straight into the screen's ScanView and expects only the first to be posted,
 * with the activity finishing.
 */
package mall.orange.ui.widget.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.core.TestRoutes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.eventbus.MessageEvent;

/**
 * The scan screen: the camera is a device, so the code comes in through the scanner's
 * onCodeScanned; the screen posts it as "scanner_success" and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerDelegateTest {

    /** AppActivity injects its route parameters through ARouter, which the plain Application doesn't start */
    @Before
    public void startRouter() {
        // Runs before each test and before buildActivity, so the route parameters are available
        // when the screen is created.
        TestRoutes.reinit(RuntimeEnvironment.getApplication());
    }

    public static class Scans {
        final List<Object> codes = new ArrayList<>();

        @Subscribe
        public void onMessageEvent(MessageEvent<?> event) {
            // Other actions on the bus are ignored, so codes holds only scan results.
            if ("scanner_success".equals(event.getAction())) {
                codes.add(event.getData());
            }
        }
    }

    @Test
    public void aScannedCodeIsPostedAndTheScreenCloses() {
        Scans scans = new Scans();
        // Registered before the screen starts and unregistered in finally, so the process-wide
        // default bus never keeps this subscriber after the test ends, even when an assertion
        // fails.
        EventBus.getDefault().register(scans);
        try {
            ScannerDelegate screen = Robolectric.buildActivity(ScannerDelegate.class).setup().get();
            ScanView scanView = screen.findViewById(R.id.scanView);
            scanView.onCodeScanned("6901234567892");
            // Arrives after the first scan has already made the screen finish; the assertion
            // expects it not to be posted.
            scanView.onCodeScanned("a second code");

            assertEquals(List.of("6901234567892"), scans.codes);
            // Robolectric's finish() only marks the activity as finishing here, so the check is
            // isFinishing rather than isDestroyed.
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(scans);
        }
    }
}
