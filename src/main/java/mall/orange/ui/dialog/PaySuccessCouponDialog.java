/*
 * Shows a pay-success dialog that announces how many coupons were granted and their amount, with a
 * button that opens the coupon list.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.base.BaseDialog;
import mall.orange.ui.R;

public final class PaySuccessCouponDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ImageView mIvLogo;
        private TextView mTvNumber;
        private TextView mTvMoneyPrefix;
        private TextView mTvMoney;
        private TextView mTvBottomTip;
        private ImageView mTvShowDetail;

        public Builder(Context context, String money, int number) {
            super(context);

            setContentView(R.layout.dialog_pay_success_coupon);

            mIvLogo = findViewById(R.id.iv_logo);
            mTvNumber = findViewById(R.id.tv_number);
            mTvMoneyPrefix = findViewById(R.id.tv_money_prefix);
            mTvMoney = findViewById(R.id.tv_money);
            mTvBottomTip = findViewById(R.id.tv_bottom_tip);
            mTvShowDetail = findViewById(R.id.tv_show_detail);
            // The number is shown inside the sentence 送您…张优惠券, so 3 gives 送您3张优惠券; money is shown
            // exactly as given.
            mTvNumber.setText("送您" + number + "张优惠券");
            mTvMoney.setText(money);
            mTvShowDetail.setOnClickListener(v -> {
                // Navigate to the coupon list first, then close the dialog.
                ARouter.getInstance().build("/mine/coupon/list").navigation();
                dismiss();
            });
        }
    }
}
