/*
 * Binds withdrawal records. Each entity's "data" ItemsBean supplies the payout method plus amount
 * for the title, the status name, a "单号:" serial, an optional remark row and the creation time.
 * The remark row is GONE when it has no text.
 */
package mall.orange.store.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.store.R;
import mall.orange.store.api.WithDrawApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.TextBoldView;

public class StoreWdeAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {


    public StoreWdeAdapter() {
        super(R.layout.store_item_wde_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        // The cast requires "data" to hold a WithDrawBean ItemsBean.
        WithDrawApi.WithDrawBean.ItemsBean itemsBean = (WithDrawApi.WithDrawBean.ItemsBean) item.getField("data");
        //提现 结算到余额,结算到银行卡
        TextBoldView withDrawStatue = holder.getView(R.id.item_store_title);
        String pay_type_name = itemsBean.getPay_type_name();
        String money = itemsBean.getMoney();
        // The method name and amount are joined with no separator, e.g. "结算到余额" and "100.00" read
        // "结算到余额100.00".
        withDrawStatue.setText(new StringBuffer().append(pay_type_name).append(money).toString());
        //提现状态: 审核中 已结算 审核失败
        holder.setText(R.id.item_store_total, itemsBean.getStatus_name());
        AppCompatTextView tvOrder = holder.getView(R.id.item_store_order);
        AppCompatTextView tvTime = holder.getView(R.id.item_store_time);
        AppCompatTextView remark = holder.getView(R.id.item_store_mark);
//单号
        String withdraw_sn = itemsBean.getWithdraw_sn();
        if (EmptyUtils.isNotEmpty(withdraw_sn)) {
            // The serial is shown after the "单号:" label; an empty serial clears the view.
            tvOrder.setText("单号:" + withdraw_sn);
        } else {
            tvOrder.setText("");
        }
//备注
        String remarkStr = itemsBean.getRemark();
        if (EmptyUtils.isNotEmpty(remarkStr)) {
            remark.setText("备注: " + remarkStr);
            remark.setVisibility(View.VISIBLE);
        } else {
            remark.setText("");
            // GONE, rather than INVISIBLE, makes an empty remark take no space in the row.
            remark.setVisibility(View.GONE);
        }
        String created_at = itemsBean.getCreated_at();
        if (EmptyUtils.isNotEmpty(created_at)) {
            tvTime.setText(created_at);
        } else {
            tvTime.setText("");
        }

    }


}
