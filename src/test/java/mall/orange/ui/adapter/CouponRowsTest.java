/*
 * Checks that CouponAdapter words each row by the coupon's path. A "center" coupon offers to claim
 * it and shows its claim deadline, a "my" coupon offers to use it, and a "use" coupon is shown as
 * spent.
 */
package mall.orange.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.other.CouponBean;

/**
 * Runs with a plain Application instead of the app's own, so no app set-up runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponRowsTest {

    /**
     * The coupons differ only in path; end_at and get_end_at differ so the test can tell which
     * date a row shows.
     */
    private static CouponBean coupon(String path) {
        CouponBean bean = new CouponBean();
        bean.setName("满100减10");
        bean.setMoney("10");
        bean.setLimit_money("满100可用");
        bean.setCoupon_path(path);
        bean.setStatus("");
        bean.setEnd_at("2030-01-01");
        bean.setGet_end_at("2029-12-31");
        return bean;
    }

    @Test
    public void couponRowsShowTheActionOfTheirListAndDimUsedOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The rows are inflated from this activity, so they take AppTheme rather than the default
        // theme.
        activity.setTheme(R.style.AppTheme);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        CouponAdapter adapter = new CouponAdapter(activity);
        list.setAdapter(adapter);
        adapter.setData(List.of(coupon("center"), coupon("my"), coupon("use")));
        // Lets anything setData posted to the main looper run before the rows are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out by hand creates the child rows at once; without a layout pass,
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View center = list.getChildAt(0);
        assertEquals("去领取", ((TextView) center.findViewById(R.id.btn_use)).getText().toString());
        // The claim row shows get_end_at (2029-12-31), not end_at (2030-01-01).
        assertEquals("2029-12-31", ((TextView) center.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("去使用", ((TextView) list.getChildAt(1).findViewById(R.id.btn_use)).getText().toString());
        View used = list.getChildAt(2);
        // The spent row hides its button, shows the status mark and draws its background at half
        // opacity.
        assertEquals(View.GONE, used.findViewById(R.id.btn_use).getVisibility());
        assertEquals(View.VISIBLE, used.findViewById(R.id.iv_coupon_status).getVisibility());
        assertEquals(0.5f, used.findViewById(R.id.layout_coupon_bg).getAlpha(), 0);
    }
}
