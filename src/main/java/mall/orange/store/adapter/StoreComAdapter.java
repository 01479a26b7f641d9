/*
 * Binds one row of the store income list. Each MultipleItemEntity carries an income record under
 * its "data" field, and convert copies that record's type name, source, balance, amount and
 * creation time into the row's five text views, writing an empty string wherever a value is empty.
 */
package mall.orange.store.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import mall.orange.store.R;
import mall.orange.store.api.StoreIncomeApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.TextBoldView;

public class StoreComAdapter extends BaseQuickAdapter<MultipleItemEntity, MultipleViewHolder> {


    public StoreComAdapter() {
        // Every row uses this single layout; it supplies the five view ids that convert looks up.
        super(R.layout.store_item_withdraw_layout);
    }

    @Override
    protected void convert(MultipleViewHolder holder, MultipleItemEntity item) {
        // Nothing is bound for an empty entity, so the holder's views are not updated for that
        // row.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        TextBoldView withDrawStatue = holder.getView(R.id.item_store_title);
        TextBoldView totalMoney = holder.getView(R.id.item_store_total);
        AppCompatTextView sn = holder.getView(R.id.item_store_order);
        AppCompatTextView symbolMoney = holder.getView(R.id.item_store_number);
        AppCompatTextView createTime = holder.getView(R.id.item_store_time);
        // The cast requires the "data" field to hold an income Items object; any other type throws
        // ClassCastException here.
        StoreIncomeApi.IncomeBean.Items itemsBean = (StoreIncomeApi.IncomeBean.Items) item.getField("data");

        String type_name = itemsBean.getType_name();
        // The type name becomes the row title.
        if (EmptyUtils.isNotEmpty(type_name)) {
            withDrawStatue.setText(type_name);
        } else {
            withDrawStatue.setText("");
        }
//单号
        String order_sn = itemsBean.getOrder_sn();
        String from = itemsBean.getFrom();
        // from, balance, money and created_at are cleared when empty, so a recycled row never keeps
        // the previous item's text for those views.
        if (EmptyUtils.isNotEmpty(from)) {
            // The source is shown after the "来源:" label, e.g. a source of "A" reads "来源:A".
            sn.setText("来源:" + from);
        } else {
            sn.setText("");
        }
        String balance = itemsBean.getBalance();
        if (EmptyUtils.isNotEmpty(balance)) {
            totalMoney.setText(balance);
        } else {
            totalMoney.setText("");
        }
        String symbol = itemsBean.getSymbol();
        String money = itemsBean.getMoney();

        // Only money is tested, and symbol is joined in front of it with no separator, e.g. symbol
        // "+" and money "12.00" show "+12.00".
        if (EmptyUtils.isNotEmpty(money)) {
            symbolMoney.setText(symbol + money);
        } else {
            symbolMoney.setText("");
        }
        String created_at = itemsBean.getCreated_at();
        if (EmptyUtils.isNotEmpty(created_at)) {
            createTime.setText(created_at);
        } else {
            createTime.setText("");
        }

    }


}
