/*
 * Lets the user pick one coupon for an order from a list, or switch on a "no coupon" toggle, and
 * reports the choice through OnCouponSelectedListener. Selection state is kept as the selected
 * flag on each CouponBean in the adapter, plus the isSelected toggle flag. An item tap selects
 * only that coupon, clears the toggle and hides the dialog. The toggle clears any selected coupon
 * and reports it through onCouponCancel. setCouponList must run before setCouponId, because
 * setCouponId searches the adapter's current data to preselect a coupon.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.CouponAdapter;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.widget.StatusLayout;

public class OrderCouponDialog {

    public interface OnCouponSelectedListener {

        void onCouponSelected(CouponBean bean);

        void onCouponCancel(CouponBean cancelBean);
    }

    public static final class Builder extends CommonDialog.Builder<Builder> implements StatusAction {
        private StatusLayout statusLayout;
        private RecyclerView mRecyclerView;
        private TextView mTvTitle;
        private IconTextView mIconSelect;
        private ImageView mIconClose;
        /**
         * True while the "no coupon" toggle on mIconSelect is on; onClick sets it, and picking a
         * coupon clears it.
         */
        private boolean isSelected;

        private OnCouponSelectedListener listener;

        /**
         * Parsed id from setCouponId; it is written and read only inside that method.
         */
        private Integer couponId;

        CouponAdapter adapter;

        @Override
        public StatusLayout getStatusLayout() {
            return statusLayout;
        }

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.home_coupon_dialog);
            initView();
        }

        private void initView() {
            statusLayout = findViewById(R.id.statusLayout);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.iconClose);
            mIconSelect = findViewById(R.id.icon_select);
            mRecyclerView = findViewById(R.id.recyclerView);

            adapter = new CouponAdapter(getContext());
            adapter.setOnItemClickListener(((recyclerView, itemView, position) -> {
                CouponBean entity = adapter.getItem(position);
                // A tap on a coupon that is already selected skips all of this and only hides the
                // dialog, with no callback.
                if (!entity.isSelected()) {
                    entity.setSelected(true);
                    adapter.setItem(position, entity);
                    if (listener != null) {
                        listener.onCouponSelected(entity);
                    }

                    // Every other entry is unselected and refreshed, so only one coupon stays
                    // selected; for example, picking position 2 of 4 clears positions 0, 1 and 3.
                    int index = 0;
                    for (CouponBean couponEntity : adapter.getData()) {
                        if (index == position) {
                            index++;
                            continue;
                        } else {
                            couponEntity.setSelected(false);
                            adapter.setItem(index, couponEntity);
                            index++;
                        }
                    }

                    // Picking a coupon turns the "no coupon" toggle back off and restores its grey
                    // icon.
                    isSelected = false;
                    mIconSelect.setText("{icon-70c}");
                    mIconSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf));
                }

                hide();
            }));

            mRecyclerView.setAdapter(adapter);
            // Change animations are turned off so that the setItem refreshes redraw rows in place
            // without the default cross-fade.
            SimpleItemAnimator animator = (SimpleItemAnimator)mRecyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);


            setOnClickListener(mIconClose, mIconSelect);
        }

        public Builder setOnCouponSelectedListener(OnCouponSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        // 设置优惠券列表的数据
        public Builder setCouponList(List<CouponBean> beans) {
            // A null or empty list shows the empty status over a transparent list background. The
            // list is still handed to the adapter, even when it is null.
            if (beans == null || beans.size() == 0) {
                showEmpty();
                mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            } else {
                hideStatus();
                mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            adapter.setData(beans);

            return this;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (v == mIconClose) {
                hide();
            } else if (v == mIconSelect) {
                // The first tap turns the toggle on with the dark icon and then hides the dialog.
                if (!isSelected) {
                    isSelected = true;
                    mIconSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
                    mIconSelect.setText("{icon-7a7}");

                    if (listener != null) {
                        int index = 0;
                        CouponBean couponBean = null;
                        List<CouponBean> couponEntities = adapter.getData();
                        // The first selected coupon, if any, is unselected and passed to
                        // onCouponCancel. With none selected the callback gets null, and with an
                        // empty list it is not called.
                        if (couponEntities != null && couponEntities.size() > 0) {
                            for (CouponBean couponEntity : couponEntities) {
                                if (couponEntity.isSelected()) {
                                    couponBean = couponEntity;
                                    couponEntity.setSelected(false);
                                    adapter.setItem(index, couponEntity);
                                    break;
                                }

                                index++;
                            }

                            listener.onCouponCancel(couponBean);
                        }
                    }

                    hide();
                } else {
                    isSelected = false;
                    mIconSelect.setText("{icon-70c}");
                    mIconSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_b8babf));
                }
            }
        }

        public Builder setCouponId(String couponId) {
            try {
                // A non-numeric id throws NumberFormatException, and a null adapter list fails in
                // the loop. The catch logs either one and leaves the selection untouched.
                if (!TextUtils.isEmpty(couponId)) {
                    this.couponId = Integer.valueOf(couponId);

                    List<CouponBean> couponEntities = adapter.getData();
                    int index = 0;
                    for (CouponBean couponEntity : couponEntities) {
                        // For example, "12" marks the first coupon whose id is 12. Other coupons
                        // keep their flags, and the toggle is not touched.
                        if (couponEntity.getId().intValue() == this.couponId) {
                            couponEntity.setSelected(true);
                            adapter.setItem(index, couponEntity);
                            break;
                        }

                        index++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this;
        }
    }
}
