package mall.orange.ui.widget.scanner;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera is a device: a code read comes in through the scanner's onCodeScanned and must reach
 * the result handler (ScannerDelegate) only while the camera runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanViewTest {

    @Test
    public void aCodeReadWhileTheCameraRunsReachesTheHandlerOnce() {
        ScanView scanView = new ScanView(RuntimeEnvironment.getApplication());
        List<String> handled = new ArrayList<>();
        scanView.setAutoFocus(true);
        scanView.setResultHandler(result -> handled.add(result.getContents()));

        scanView.onCodeScanned("before start");
        scanView.startCamera();
        scanView.onCodeScanned("6901234567892");
        scanView.onCodeScanned("after the first");

        assertEquals(List.of("6901234567892"), handled);
    }
}
