/*
 * Checks that coverPopMethod refuses a quantity over the single-purchase limit, answers -1, leaves
 * the capped value in getResultFix and raises a toast that passes the interceptor.
 */
package mall.orange.home.widget.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb.GoodFields;
import mall.orange.ui.other.CommonOb.ShopCartItemFields;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberMathUtilTest {

    /** 超过单次限购：弹出提示（先经过拦截器），返回 -1，修复值为上限 */
    @Test
    public void quantityOverThePurchaseLimitIsRefusedWithAToast() {
        // A bare TextView with the message id is the toast view, so ToastUtils can show text on
        // the plain Application from @Config.
        ToastUtils.init(RuntimeEnvironment.getApplication(), context -> {
            TextView view = new TextView(context);
            view.setId(android.R.id.message);
            return view;
        });
        List<CharSequence> intercepted = new ArrayList<>();
        // List.add returns true, so the interceptor answers false: every toast still shows while
        // its text is recorded.
        ToastUtils.setInterceptor(text -> !intercepted.add(text));

        MultipleItemEntity item = MultipleItemEntity.builder()
                .setField(GoodFields.STOCK, 5)
                .setField(ShopCartItemFields.SINGLE_MAX, 3)
                .setField(ShopCartItemFields.SINGLE_MIN, 1)
                .setField(ShopCartItemFields.LIMIT_MAX, -1)
                .setField(ShopCartItemFields.DAY_MAX, -1)
                .setField(ShopCartItemFields.COUNT, 3)
                .setField(ShopCartItemFields.ZU_NUM, 1)
                .build();
        // Asking 4 with stock 5 but SINGLE_MAX 3: only the single limit is crossed, so the call
        // returns -1 and the capped value is 3.
        assertEquals(-1, NumberMathUtil.coverPopMethod(item, 4));
        assertEquals(3, NumberMathUtil.getResultFix());
        assertEquals("已到达限购数量了～", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("已到达限购数量了～"), intercepted);
        // Interceptor state is static, so it is cleared to keep later tests' toasts out of this
        // list.
        ToastUtils.setInterceptor(null);
    }
}
