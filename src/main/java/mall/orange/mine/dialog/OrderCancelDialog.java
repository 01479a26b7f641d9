/*
 * Builds a cancel-order dialog listing cancel reasons as single-choice checkbox rows, with an
 * optional message above them. The constructor binds the views, caps the scroll area at 60% of the
 * screen height, and wires CancelReasonAdapter, whose click handler keeps at most one reason
 * selected and stores its id as the cancel button's tag. setData supplies the message and the
 * reasons; onClick here acts only on the dismiss button.
 */
package mall.orange.mine.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;

import java.util.List;

import mall.orange.base.BaseAdapter;
import mall.orange.mine.R;
import mall.orange.mine.api.OrderCancelReasonApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;

public class OrderCancelDialog {

    public final static class Builder extends CommonDialog.Builder<Builder> {
        private TextView mTvTitle;
        private ShapeLinearLayout mLayoutContent;
        private RecyclerView mRecyclerView;
        private LinearLayout mLayoutButton;
        private ShapeButton mBtnCancelOrder;
        private ShapeButton mBtnDismiss;
        private NestedScrollView nestedScrollView;
        private TextView mTvMessage;
        CancelReasonAdapter adapter;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_order_cancel);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mLayoutContent = (ShapeLinearLayout) findViewById(R.id.layout_content);
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            mLayoutButton = (LinearLayout) findViewById(R.id.layout_button);
            mBtnCancelOrder = (ShapeButton) findViewById(R.id.btn_cancel_order);
            mBtnDismiss = (ShapeButton) findViewById(R.id.btn_dismiss);
            nestedScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
            mTvMessage = (TextView) findViewById(R.id.tv_message);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nestedScrollView.getLayoutParams();
            // Caps the constraint-sized scroll view; on a 2000 px tall screen the limit is 1200
            // px, so longer content scrolls inside it.
            layoutParams.matchConstraintMaxHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f);
            nestedScrollView.setLayoutParams(layoutParams);

            adapter = new CancelReasonAdapter(context);
            // Clicking a reason selects it and clears every other, while clicking an already
            // selected reason changes nothing, so the choice cannot be undone. Only rows whose
            // state changes are rebound via setItem. Example: reasons R0, R1, R2 with R0 selected,
            // clicking R2 clears and rebinds R0, selects R2, sets the tag to R2's id and leaves R1
            // untouched.
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    int index = 0;
                    List<OrderCancelReasonApi.Bean.ReasonListBean> data = adapter.getData();
                    for (OrderCancelReasonApi.Bean.ReasonListBean item : data) {
                        if (position == index){
                            if (!item.isSelected()){
                                item.setSelected(true);
                                adapter.setItem(index,item);
                                mBtnCancelOrder.setTag(item.getId());
                            }
                        }else {
                            if (item.isSelected()){
                                item.setSelected(false);
                                adapter.setItem(index,item);
                            }
                        }
                        index++;
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
            //解决recyclerview  Notify 闪动
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            setOnClickListener(mBtnCancelOrder, mBtnDismiss);
            // A null tag means no reason has been picked; only a reason click sets it.
            mBtnCancelOrder.setTag(null);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // A click on the cancel button reaches only super.onClick.
            if (view == mBtnDismiss) {
                dismiss();
            }
        }

        /**
         * An empty msg hides the message view, and no code here makes it visible again, so a later
         * call with a message keeps it hidden.
         */
        public Builder setData(OrderCancelReasonApi.Bean bean) {
            String msg = bean.getMsg();
            List<OrderCancelReasonApi.Bean.ReasonListBean> reason_list = bean.getReason_list();
            if (!TextUtils.isEmpty(msg)) {
                mTvMessage.setText(msg);
            } else {
                mTvMessage.setVisibility(View.GONE);
            }
            // Rows show each bean's own isSelected state, so preselected reasons appear checked,
            // yet the cancel button tag stays null until a reason is clicked.
            adapter.setData(reason_list);
            return this;
        }


        public class CancelReasonAdapter extends AppAdapter<OrderCancelReasonApi.Bean.ReasonListBean> {


            public CancelReasonAdapter(@NonNull Context context) {
                super(context);
            }

            @NonNull
            @Override
            public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every row uses the same holder, so viewType is ignored.
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
                private TextView mTvType;
                private AppCompatCheckBox mCheckbox;

                private ViewHolder() {
                    super(R.layout.layout_item_order_cancel);
                    mTvType = findViewById(R.id.tv_type);
                    mCheckbox = findViewById(R.id.checkbox);
                }

                /**
                 * Bold is set in both branches because holders are reused, and a recycled row
                 * would otherwise keep the bold state of the row it showed before.
                 */
                @Override
                public void onBindView(int position) {
                    OrderCancelReasonApi.Bean.ReasonListBean item = getItem(position);
                    String reason = item.getReason();
                    mTvType.setText(reason);
                    mCheckbox.setChecked(item.isSelected());
                    if (item.isSelected()){
                        mTvType.getPaint().setFakeBoldText(true);
                    }else {
                        mTvType.getPaint().setFakeBoldText(false);
                    }
                }
            }
        }
    }
}
