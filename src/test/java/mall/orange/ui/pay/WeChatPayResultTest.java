/*
 * Checks that the WeChat pay entry page hands each result code to the pay callback registered on
 * LatteWeChat and then finishes. ActivityManager and MMKV are set up against the test application
 * first, and a callback records each outcome. For three codes in turn, a fresh entry page receives
 * a PayResp with that code.
 */
package mall.orange.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mall.orange.shop.wxapi.WXPayEntryActivity;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatPayCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatPayResultTest {

    @Test
    public void payEntryPageReportsTheResultCodeAndCloses() {
        // Both are initialised against the same application the entry pages run in, before the
        // callback is registered and any page is built.
        ActivityManager.getInstance().init(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        LatteWeChat.getInstance().setPayCallback(new IWeChatPayCallback() {
            @Override
            public void onPaySuccess() {
                results.add("success");
            }

            @Override
            public void onPayFail() {
                results.add("fail");
            }

            @Override
            public void onPayCancel() {
                results.add("cancel");
            }
        });

        // The order fixes the expected list: ERR_OK gives success, ERR_USER_CANCEL gives cancel
        // and ERR_COMM gives fail.
        for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            // A new page is built for each code, since each one is expected to finish after its
            // answer.
            WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = code;
            // The response is given straight to onResp instead of arriving through the WeChat
            // SDK's intent handling.
            page.onResp(resp);
            assertTrue(page.isFinishing());
        }
        assertEquals(List.of("success", "cancel", "fail"), results);
    }
}
