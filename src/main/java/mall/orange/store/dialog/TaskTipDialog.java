/*
 * Shows the reward earned for a task and links to the place where it can be viewed. The
 * constructor reads an AcceptBean from the item's "data" field. It lays the dialog out either for
 * a coupon prize (type 2) or for any other prize. The margins, the coupon-count row, the hint line
 * and the watch button's route all follow that same prizeType test, while the amount is shown in
 * both cases. A listener can be set to run whenever the dialog is dismissed.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.base.BaseDialog;
import mall.orange.store.R;
import mall.orange.store.api.StoreTaskAptApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.TextBoldView;

public class TaskTipDialog extends BaseDialog {
    private Context context;
    private TextBoldView dialogTaskTitle;
    private ImageView dialogTaskLeft;
    private AppCompatTextView dialogTaskMid;
    private ImageView dialogTaskRight;
    private AppCompatTextView dialogTaskShow;
    private AppCompatTextView dialogTaskTip;
    private OnDismissOnRefresh listener;
    /**
     * Must hold a StoreTaskAptApi.AcceptBean under the key "data", since initView casts it without
     * a check.
     */
    private MultipleItemEntity itemEntity;

    /**
     * 构造赋值初始化
     */
    public TaskTipDialog(Context context, MultipleItemEntity item) {
        super(context);
        this.context = context;
        this.itemEntity = item;
        setContentView(R.layout.dialog_task_tip_layout);
        initView();
    }

    private void initView() {
        dialogTaskTitle = this.findViewById(R.id.dialog_task_title);
        dialogTaskLeft = this.findViewById(R.id.dialog_task_left);
        dialogTaskMid = this.findViewById(R.id.dialog_task_mid);
        dialogTaskRight = this.findViewById(R.id.dialog_task_right);
        dialogTaskShow = this.findViewById(R.id.dialog_task_show);
        dialogTaskTip = this.findViewById(R.id.dialog_task_tip);
        StoreTaskAptApi.AcceptBean acceptBean = (StoreTaskAptApi.AcceptBean) itemEntity.getField("data");
        // Declared final so the click lambda below can capture it.
        final int prizeType = acceptBean.getPrize_type();
        int num = acceptBean.getNum();
        String money = acceptBean.getMoney();
        ConstraintLayout.LayoutParams paramsTitle = (ConstraintLayout.LayoutParams) dialogTaskTitle.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogTaskShow.getLayoutParams();
        // prize type 2 is a coupon reward
        if (prizeType == 2) {
            // The coupon layout uses a dp_28 title margin and a dp_120 amount margin and shows the
            // left image, count text and right image. For example, num 3 gives count text that
            // starts with "3".
            paramsTitle.topMargin = ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_28);
            params.topMargin = ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_120);
            dialogTaskRight.setVisibility(View.VISIBLE);
            dialogTaskLeft.setVisibility(View.VISIBLE);
            dialogTaskMid.setVisibility(View.VISIBLE);
            dialogTaskMid.setText(num + "张优惠券");
        } else {
            // Any other prize type uses dp_40 and dp_105 and hides all three coupon views with
            // GONE, so they take no space.
            paramsTitle.topMargin = ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_40);
            params.topMargin = ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_105);
            dialogTaskRight.setVisibility(View.GONE);
            dialogTaskLeft.setVisibility(View.GONE);
            dialogTaskMid.setVisibility(View.GONE);
        }
        // The amount is shown for every prize type with a "¥" prefix, and is then passed to
        // TonnyUtil for styling.
        dialogTaskShow.setText("¥" + money);
        TonnyUtil.tonnyZoomMoneyStyle(getContext(), dialogTaskShow);
        if (prizeType == 2) {
            dialogTaskTip.setText("可在优惠券列表查看详情");
        } else {
            dialogTaskTip.setText("可在可提现明细查看详情");
        }
        // The margins edited above take effect only once the parameters are set back on the views.
        dialogTaskTitle.setLayoutParams(paramsTitle);
        dialogTaskShow.setLayoutParams(params);
        // Navigates by route path without dismissing the dialog. Coupon prizes open the coupon
        // list and all others open the withdrawal list.
        this.findViewById(R.id.dialog_task_watch).setOnClickListener(v -> {
            if (prizeType == 2) {
                ARouter.getInstance().build("/mine/coupon/list").navigation();
            } else {
                ARouter.getInstance().build("/store/withdraw/list").navigation();
            }
        });
    }

    /**
     * The refresh callback fires once a dismissal, however the dialog is closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the base class handles the dismissal.
        if (listener != null) {
            listener.onOnDismissRe();
        }
        super.onDismiss(dialog);
    }

    public void setListener(OnDismissOnRefresh listener) {
        this.listener = listener;
    }

    public interface OnDismissOnRefresh {
        void onOnDismissRe();
    }
}
