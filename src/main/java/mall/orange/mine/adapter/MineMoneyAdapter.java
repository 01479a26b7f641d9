/*
 * Shows a points or balance history as three row kinds: detail entries (type 1), monthly summaries
 * (type 3) and an empty-data placeholder (type 2). Each entity carries its bean under the "data"
 * field. Detail rows accept either a balance record or a points record and copy it into shared
 * local strings first, so both sources use one layout. Summary rows show the month and the add and
 * deduct totals. Every type other than 1 and 3 is bound as the no-data status view.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import mall.orange.mine.R;
import mall.orange.mine.api.IntegralApi;
import mall.orange.mine.api.PayWatchApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.TextBoldView;

public class MineMoneyAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {


    public MineMoneyAdapter(Context context) {
        // Starts with an empty ArrayList as its data.
        super(new ArrayList<>());
        init();
    }

    /**
     * Registers layouts for the type numbers that convert branches on: 1 for detail, 3 for the
     * month header and 2 for the status placeholder.
     */
    private void init() {
        addItemType(1, R.layout.jf_mine_common);
        addItemType(3, R.layout.jf_mine_time);
        addItemType(2, R.layout.widget_status_layout);

    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, MultipleItemEntity item) {
        if (item.getItemType() == 1) {

            Object bean = item.getField("data");
            // Every local defaults to an empty string. A bean of any other class therefore leaves
            // every optional line hidden and the title blank.
            String numberid = "";
            String eldstr = "";
            String percent = "";
            String percent_sym = "";
            String manudate = "";
            String conet = "";
            String msg = "";

            if (bean instanceof PayWatchApi.WatchBean.ItemsBean) {
                PayWatchApi.WatchBean.ItemsBean mw = (PayWatchApi.WatchBean.ItemsBean) bean;
                eldstr = mw.getRemark();
                manudate = mw.getCreated_at();
                conet = mw.getType_name();
                // Balance records fall back to balance_type_name when type_name is empty.
                if (TextUtils.isEmpty(conet)) {
                    conet = mw.getBalance_type_name();
                }
                numberid = mw.getOrder_sn();
                percent = mw.getMoney();
                percent_sym = mw.getSymbol();
                msg = mw.getJump_page();
            } else if (bean instanceof IntegralApi.IntegralBean.ItemsBean.ListBean) {
                IntegralApi.IntegralBean.ItemsBean.ListBean ml = (IntegralApi.IntegralBean.ItemsBean.ListBean) bean;
                numberid = ml.getOrder_sn();
                // Points are turned into text, so 50 becomes "50", and then share the amount logic
                // below.
                percent = ml.getPoint() + "";
                percent_sym = ml.getSymbol();
                conet = ml.getType_name();
                manudate = ml.getCreated_at();
                msg = ml.getJump_page();
                eldstr = ml.getRemark();
            }

            AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
            AppCompatTextView tvPeople = holder.getView(R.id.tvPeople);
            AppCompatTextView tvTime = holder.getView(R.id.tvTime);
            AppCompatTextView tvText = holder.getView(R.id.tvText);
            AppCompatTextView tvDesc = holder.getView(R.id.tvDesc);
            AppCompatTextView tvRemark = holder.getView(R.id.tvRemark);

            tvTitle.setText(conet);
            if (!TextUtils.isEmpty(percent)) {
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(percent_sym + percent);
                // The amount is the symbol followed by the value, so - and 12.00 give -12.00 in
                // orange. Any other symbol uses dark text.
                if ("-".equals(percent_sym)) {
                    tvText.setTextColor(Color.parseColor("#FF6F12"));
                } else {
                    tvText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                }
            } else {
                tvText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(eldstr)) {
                tvRemark.setText("备注:" + eldstr);
                tvRemark.setVisibility(View.VISIBLE);
            } else {
                tvRemark.setVisibility(View.GONE);
            }
            // Built before the check, but shown only when the order number is non-empty.
            String orderid = "订单号:" + numberid;
            if (!TextUtils.isEmpty(numberid)) {
                tvPeople.setText(orderid);
                tvPeople.setVisibility(View.VISIBLE);
            } else {
                tvPeople.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(manudate)) {
                tvTime.setText(manudate);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // A non-empty jump_page only makes tvDesc visible. Its text is not set here.
            if (!TextUtils.isEmpty(msg)) {
                tvDesc.setVisibility(View.VISIBLE);
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        } else if (item.getItemType() == 3) {
            Object bill = item.getField("data");
            // Month rows bind only StatBean data. Any other bean leaves the row's views untouched.
            if (bill instanceof IntegralApi.IntegralBean.ItemsBean.StatBean) {
                IntegralApi.IntegralBean.ItemsBean.StatBean data = (IntegralApi.IntegralBean.ItemsBean.StatBean) bill;
                TextBoldView tvTitle = holder.getView(R.id.jf_mine_time);
                AppCompatTextView tvAdd = holder.getView(R.id.jf_mine_add);
                AppCompatTextView tvPlus = holder.getView(R.id.jf_mine_plus);

                // Month, add and sub are each written only when non-empty. For example, add 30
                // shows 增加积分 30 (points added) and sub 10 shows 扣除积分 10 (points deducted).
                String monthstr = data.getMonth();
                if (EmptyUtils.isNotEmpty(monthstr)) {
                    tvTitle.setText(monthstr);
                }
                String add = data.getAdd();
                String serst = data.getSub();

                if (EmptyUtils.isNotEmpty(add)) {
                    tvAdd.setText("增加积分 " + add);
                }
                if (EmptyUtils.isNotEmpty(serst)) {
                    tvPlus.setText("扣除积分 " + serst);
                }
            }


        } else {
            // Type 2 and any other unmatched type land here. The status layout gets the empty-data
            // icon and the no-data title, and its retry and subtext views are hidden.
            ImageView mIvStatusIcon = (ImageView) holder.getView(R.id.iv_status_icon);
            TextView mIvStatusText = (TextView) holder.getView(R.id.iv_status_text);
            mIvStatusIcon.setImageResource(mall.orange.mine.R.drawable.base_empty_data);
            mIvStatusText.setText(getContext().getResources().getString(R.string.status_layout_no_data_title));
            View mIvStatusReTry = holder.getView(mall.orange.ui.R.id.iv_status_retry);
            View mIvStatusSubText = holder.getView(mall.orange.ui.R.id.iv_status_subtext);
            mIvStatusReTry.setVisibility(View.GONE);
            mIvStatusSubText.setVisibility(View.GONE);
        }
    }
}
