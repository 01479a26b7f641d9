/*
 * Renders the order list. Each row shows the order number or redemption time, the status, the
 * receiver, the paid amount, up to three action buttons and a nested list of the order's SKUs.
 * convert maps the server's button_data keys to labels through the buttons map, moves "service"
 * out to a separate icon, and lays the remaining keys onto the buttons in reverse order. The last
 * key therefore lands on btn_1, which is highlighted when that key is "pay". Type 2 orders use the
 * points-goods adapter and hide the receiver and money footer; all other types use the regular
 * goods adapter and show it.
 */
package mall.orange.mine.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mall.orange.base.BaseAdapter;
import mall.orange.mine.R;
import mall.orange.mine.api.OrderListApi;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.TimeDealUtils;

public class OrderListAdapter extends BaseQuickAdapter<OrderListApi.Bean.OrderListBean, BaseViewHolder> {
    /**
     * Maps the keys sent in button_data to display labels. getButtonStr reads this map, and a key
     * missing from it hides its button.
     */
    HashMap<String, String> buttons = new HashMap<>();

    public OrderListAdapter() {
        super(R.layout.mine_item_order_list);
        // These ids arrive through the quick adapter's child-click callback. getButtonStr stores
        // each button's action key in its tag.
        addChildClickViewIds(R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.iv_service);

        buttons.put("service", "联系客服");
        buttons.put("cancel", "取消订单");
        buttons.put("pay", "立即支付");
        buttons.put("address", "修改地址");
        buttons.put("flow", "查看物流");
        buttons.put("sure", "确认收货");
        buttons.put("after", "申请售后");
        buttons.put("delete", "删除订单");
        buttons.put("receive", "订单回执");

    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderListApi.Bean.OrderListBean orderListBean) {

        TextView tvOrderSn = holder.getView(R.id.tv_order_sn);
        TextView tvOrderStatus = holder.getView(R.id.tv_order_status);
        RecyclerView rvGood = holder.getView(R.id.rv_good);
        TextView tvReceiverInfo = holder.getView(R.id.tv_receiver_info);
        TextView tvMoney = holder.getView(R.id.tv_money);
        IconTextView ivService = holder.getView(R.id.iv_service);
        ShapeButton mbtn1 = holder.getView(R.id.btn_1);
        ShapeButton mbtn2 = holder.getView(R.id.btn_2);
        ShapeButton mbtn3 = holder.getView(R.id.btn_3);
        View line = holder.getView(R.id.line);
        List<String> button_data = orderListBean.getButton_data();
        String mCurrentStatus = "";
        // Copying the list means removing "service" leaves the bean's own list unchanged. This
        // local list shadows the buttons map field.
        List<String> buttons = new ArrayList<>();
        buttons.addAll(button_data);
        // "service" is shown as the icon rather than as a button, and only its first occurrence is
        // removed. The icon is hidden when the key is absent.
        if (buttons.contains("service")) {
            int pos = buttons.indexOf("service");
            if (pos != -1) {
                ivService.setVisibility(View.VISIBLE);
                buttons.remove(pos);
            }
        } else {
            ivService.setVisibility(View.GONE);
        }
        // Keys are laid out in reverse. For ["cancel","pay"], btn_2 shows cancel, btn_1 shows pay,
        // and mCurrentStatus becomes "pay". A count of 0 or more than 3 hides all buttons and
        // leaves mCurrentStatus empty.
        if (buttons.size() == 1) {
            mbtn1.setVisibility(View.VISIBLE);
            mbtn2.setVisibility(View.GONE);
            mbtn3.setVisibility(View.GONE);
            mbtn1.setText(getButtonStr(mbtn1, buttons.get(0)));
            mCurrentStatus = buttons.get(0);
        } else if (buttons.size() == 2) {
            mbtn1.setVisibility(View.VISIBLE);
            mbtn2.setVisibility(View.VISIBLE);
            mbtn3.setVisibility(View.GONE);
            mbtn1.setText(getButtonStr(mbtn1, buttons.get(1)));
            mbtn2.setText(getButtonStr(mbtn2, buttons.get(0)));
            mCurrentStatus = buttons.get(1);
        } else if (buttons.size() == 3) {
            mbtn1.setVisibility(View.VISIBLE);
            mbtn2.setVisibility(View.VISIBLE);
            mbtn3.setVisibility(View.VISIBLE);
            mbtn1.setText(getButtonStr(mbtn1, buttons.get(2)));
            mbtn2.setText(getButtonStr(mbtn2, buttons.get(1)));
            mbtn3.setText(getButtonStr(mbtn3, buttons.get(0)));
            mCurrentStatus = buttons.get(2);
        } else {
            mbtn1.setVisibility(View.GONE);
            mbtn2.setVisibility(View.GONE);
            mbtn3.setVisibility(View.GONE);
        }

        // This runs after the labels are set because it may append a countdown to btn_1's text.
        // When the status is not "pay", btn_1 gets the outlined style.
        changeButton1Style(orderListBean.getCancel_time(),mbtn1,"pay".equals(mCurrentStatus));

        String order_sn = orderListBean.getOrder_sn();
        String created_at = orderListBean.getCreated_at();
        String actual_fee = orderListBean.getActual_fee();
        int type = orderListBean.getType();

        SpannableStringBuilder mSb = new SpannableStringBuilder();
        mSb.append(orderListBean.getPay_status_name());
        mSb.append(":");
        // The span starts at the colon, so ":￥" and the amount get the DIN typeface and dark
        // color, while the status name keeps the default style.
        int priceStartIndex = mSb.length() - 1;
        mSb.append("￥").append(actual_fee);
        mSb.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(), priceStartIndex, mSb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mSb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_text_color_222222)), priceStartIndex, mSb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvMoney.setText(mSb);
        // Points orders (type 2) show the creation time in place of the order number.
        if (type == 2) {
            tvOrderSn.setText("兑换时间：" + created_at);
        } else {
            tvOrderSn.setText("订单号：" + order_sn);
        }
        tvOrderStatus.setText(orderListBean.getStatus_name());

        tvReceiverInfo.setText("收货人:" + orderListBean.getReceiver_name() + "(" + orderListBean.getReceiver_phone() + ")");

        // Both branches set the footer visibility explicitly because row views are recycled
        // between orders of different types.
        if (type == 2) {
            // A new nested adapter is built on every bind; tapping any SKU opens the order detail
            // by order id and the row's position.
            OrderJfGoodsListAdapter goodsAdapter = new OrderJfGoodsListAdapter(getContext(), orderListBean);
            goodsAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                // The position sent to the detail screen is the order's index in this outer list,
                // as a string, not the index of the tapped SKU.
                ARouter.getInstance().build("/mine/order/detail").withInt("order_id", orderListBean.getId()).withString("position", String.valueOf(getItemPosition(orderListBean))).navigation();
            });
            rvGood.setAdapter(goodsAdapter);
            goodsAdapter.addData(orderListBean.getSku_data());
            //隐藏底部
            tvReceiverInfo.setVisibility(View.GONE);
            tvMoney.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            OrderGoodListAdapter goodsAdapter = new OrderGoodListAdapter(getContext());
            goodsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    ARouter.getInstance().build("/mine/order/detail").withInt("order_id", orderListBean.getId()).withString("position", String.valueOf(getItemPosition(orderListBean))).navigation();
                }
            });
            rvGood.setAdapter(goodsAdapter);
            goodsAdapter.addData(orderListBean.getSku_data());
            //显示底部
            tvReceiverInfo.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * btn_1 gets one of two looks: a solid dark fill with white text and no stroke, or a dp_1 dark
     * outline on a transparent fill with dark text. Both branches set the background and text
     * color because a recycled button may still carry the other style.
     */
    private void changeButton1Style(int leftTime,ShapeButton btn,boolean isYellow) {

        if(isYellow) {
            btn.getTextColorBuilder().setTextColor(ContextCompat.getColor(getContext(),R.color.white)).intoTextColor();
            btn.getShapeDrawableBuilder()
                    .setStrokeWidth(0)
                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222)).buildBackgroundDrawable();
            // The formatted cancel_time is appended after a space only when it is positive. A
            // value of zero or less leaves the label unchanged.
            if(leftTime >0){
                btn.setText(btn.getText().toString() + " " + TimeDealUtils.getMinuteSecondsString(leftTime));
            }
        } else {
            btn.getShapeDrawableBuilder()
                    .setStrokeWidth((int) getContext().getResources().getDimension(R.dimen.dp_1))
                    .setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222))
                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.transparent)).buildBackgroundDrawable();
            btn.getTextColorBuilder().setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color_222222)).intoTextColor();
        }

    }

    /**
     * A known key is stored as the button's tag and its label is returned. An unknown key hides
     * the button and returns "", even though the caller had just made it visible.
     */
    private String getButtonStr(Button button, String status) {

        if (buttons.containsKey(status)) {
            button.setTag(status);
            return buttons.get(status);
        } else {
            button.setVisibility(View.GONE);
            return "";
        }

    }


}
