package mall.orange.ui.pay.alipay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Alipay call behind PayAsyncTask: payment can't be had here, so it answers unpaid (cancelled),
 * and only a test's own call makes it answer paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlipayPayTaskTest {

    @After
    public void unpaidAgain() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void aPaymentAnswersUnpaidUnlessTheTestSetsItPaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("6001", new PayTask(activity).payV2("https://cashier/order?id=1", true).get("resultStatus"));
        PayTask.setPaidForTest(true);
        assertEquals("9000", new PayTask(activity).payV2("https://cashier/order?id=1", true).get("resultStatus"));
    }
}
