/*
 * Binds coupon beans into layout_item_coupon rows, choosing the button, date, badge and status
 * image to show from the bean's coupon_path and status. Alpha and background are set before the
 * path branches, so a reused holder never keeps a dimmed or selected look from its previous item.
 * There are four cases: "center", "good", "my", and every other path value, which includes null.
 * Each case sets only the views it needs.
 */
package mall.orange.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;

import mall.orange.base.BaseAdapter;
import mall.orange.ui.R;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.other.CouponBean;

public class CouponAdapter extends AppAdapter<CouponBean> {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private TextView mTvMinusMoney = findViewById(R.id.tv_minus_money);

        private TextView mTvTotalMoney = findViewById(R.id.tv_total_money);

        private TextView mTvTitle = findViewById(R.id.tv_title);

        private TextView mTvInfo = findViewById(R.id.tv_info);

        private TextView mTvTime = findViewById(R.id.tv_time);

        private ShapeTextView mTvAfter = findViewById(R.id.tv_after);

        private ShapeTextView mBtnUse = findViewById(R.id.btn_use);

        private View mLayoutCouponBg = findViewById(R.id.layout_coupon_bg);

        private ImageView mIvCouponStatus = findViewById(R.id.iv_coupon_status);

        private ViewHolder() {
            super(R.layout.layout_item_coupon);
        }

        @Override
        public void onBindView(int position) {
            CouponBean item = getItem(position);
            mTvTitle.setText(item.getName());
            mTvInfo.setText(item.getDescription());

            mTvTotalMoney.setText(item.getLimit_money());
            mTvMinusMoney.setText(item.getMoney());
            // This is reset on every bind because the final branch lowers alpha to 0.5, and
            // without the reset a reused row would stay faded.
            mLayoutCouponBg.setAlpha(1.0f);

            // The selected drawable is chosen from the bean's flag, and either branch replaces the
            // background from a previous bind.
            if (item.isSelected()){
                mLayoutCouponBg.setBackgroundResource(R.drawable.base_coupon_selected_bg);
            }else {
                mLayoutCouponBg.setBackgroundResource(R.drawable.base_coupon_bg);
            }

            // Putting the literal first in each equals call means a null path matches none of the
            // named cases and falls through to the final else.
            String coupon_path = item.getCoupon_path();
            // For "center", the button shows with the text "去领取", and the time comes from
            // get_end_at rather than end_at.
            if ("center".equals(coupon_path)){
                mBtnUse.setText("去领取");
                mBtnUse.setVisibility(View.VISIBLE);
                mTvTime.setText(item.getGet_end_at());
                mTvAfter.setVisibility(View.GONE);
                mIvCouponStatus.setVisibility(View.GONE);
            }else if ("good".equals(coupon_path)){
                // For "good", there is no button or status image, only the mTvAfter badge. Status
                // "guo" and "no_start" each show the badge with their own text, and any other
                // status hides it.
                String status = item.getStatus();
                mTvTime.setText(item.getEnd_at());
                mIvCouponStatus.setVisibility(View.GONE);
                mBtnUse.setVisibility(View.GONE);
                if ("guo".equals(status)){
                    mTvAfter.setText("快过期");
                    mTvAfter.setVisibility(View.VISIBLE);
                }else if ("no_start".equals(status)){
                    mTvAfter.setText("未开始");
                    mTvAfter.setVisibility(View.VISIBLE);
                }else {
                    mTvAfter.setVisibility(View.GONE);
                }
            }else if ("my".equals(coupon_path)){
                String status = item.getStatus();
                mTvTime.setText(item.getEnd_at());
                // An empty or "guo" status shows the use button with the text "去使用". Only "guo"
                // also shows the "快过期" badge.
                if ("".equals(status)||"guo".equals(status)){
                    mBtnUse.setText("去使用");
                    mBtnUse.setVisibility(View.VISIBLE);
                    if ("guo".equals(status)){
                        mTvAfter.setText("快过期");
                        mTvAfter.setVisibility(View.VISIBLE);
                    }else {
                        mTvAfter.setVisibility(View.GONE);
                    }
                }else if ("no_start".equals(status)){
                    mBtnUse.setVisibility(View.GONE);
                    mTvAfter.setText("未开始");
                    mTvAfter.setVisibility(View.VISIBLE);
                }else {
                    mTvAfter.setVisibility(View.GONE);
                }
                mIvCouponStatus.setVisibility(View.GONE);
            }else{   // other
                mTvTime.setText(item.getEnd_at());
                mIvCouponStatus.setVisibility(View.VISIBLE);
                mBtnUse.setVisibility(View.GONE);
                mTvAfter.setVisibility(View.GONE);
                // The path "use" picks the used stamp, and every other remaining path gets
                // base_coupon_after.
                if ("use".equals(coupon_path)){
                    mIvCouponStatus.setBackgroundResource(R.drawable.base_coupon_used);
                }else {
                    mIvCouponStatus.setBackgroundResource(R.drawable.base_coupon_after);
                }
                // Dims the whole card to half opacity, and the reset near the top of onBindView
                // undoes this for the next item bound to the holder.
                mLayoutCouponBg.setAlpha(0.5f);
            }

        }
    }
}
