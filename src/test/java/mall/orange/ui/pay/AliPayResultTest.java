/*
 * Runs the Alipay result path twice, with PayTask's test switch off and then on, and checks which
 * listener method each answer reaches. pay builds an activity and starts a PayAsyncTask with an
 * order string on a direct executor. It then drains the main looper so that work posted there,
 * including the listener call, runs before the assertions.
 */
package mall.orange.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.pay.alipay.IAlPayResultListener;
import mall.orange.ui.pay.alipay.PayAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPayResultTest {

    /**
     * Listener calls in arrival order, one word per method, with the fail message appended when
     * there is one.
     */
    private final List<String> results = new ArrayList<>();

    private void pay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PayAsyncTask(activity, new IAlPayResultListener() {
            @Override
            public void onPaySuccess() {
                results.add("success");
            }

            @Override
            public void onPaying() {
                results.add("paying");
            }

            @Override
            public void onPayFail(String message) {
                results.add("fail " + message);
            }

            @Override
            public void onPayCancel() {
                results.add("cancel");
            }

            @Override
            public void onPayConnectError() {
                results.add("connect error");
            }
        }).executeOnExecutor(Runnable::run, "alipay_sdk=x&biz_content=order-1");
        // Runs what the task posted to the main thread, where the listener gets called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unpaid() {
        // Resets the static switch, so a later test does not start out already paid.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void alipayAnswerReachesTheListenerOnTheMainThread() {
        pay();
        PayTask.setPaidForTest(true);
        pay();
        // The unpaid answer must reach onPayCancel and the paid one onPaySuccess, in that order.
        assertEquals(List.of("cancel", "success"), results);
    }
}
