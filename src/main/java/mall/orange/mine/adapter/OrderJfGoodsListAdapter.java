/*
 * Lists the SKUs of a points-redemption order. Unlike the regular goods adapter, it keeps the
 * whole order bean so each row can show order-wide totals next to its own SKU data. Per-SKU fields
 * come from getItem(position), while the item count, goods fee and freight fee come from the
 * shared goodsBean, so every row repeats the same total line. The thumbnail's bottom margin
 * depends on the position, so the last row sits flush.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.view.ShapeImageView;

import mall.orange.base.BaseAdapter;
import mall.orange.mine.R;
import mall.orange.mine.api.OrderListApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class OrderJfGoodsListAdapter extends AppAdapter<OrderListApi.Bean.OrderListBean.SkuDataBean> {
    /**
     * The order that owns the listed SKUs, read on every bind for the order-level count and fees.
     */
    protected OrderListApi.Bean.OrderListBean goodsBean;

    public OrderJfGoodsListAdapter(Context context, OrderListApi.Bean.OrderListBean goodsBean) {
        super(context);
        this.goodsBean = goodsBean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private ShapeImageView mIvGood;
        private TextView mTvGoodTitle;
        private TextView mTvGoodSku;
        private TextView mTvGoodPrice;
        private TextView mTvGoodNumber;
        private TextView mTvAllGoods;


        public ViewHolder() {
            super(R.layout.mine_layout_item_order_jf_good);
        }

        @Override
        public void onBindView(int position) {
            OrderListApi.Bean.OrderListBean.SkuDataBean item = getItem(position);
            mIvGood = findViewById(R.id.iv_good);
            mTvGoodTitle = findViewById(R.id.tv_good_title);
            mTvGoodSku = findViewById(R.id.tv_good_sku);
            mTvGoodPrice = findViewById(R.id.tv_good_price);
            mTvGoodNumber = findViewById(R.id.tv_good_number);
            mTvAllGoods = findViewById(R.id.tv_good_all);

            GlideApp.with(getContext())
                    .load(item.getSku_thumb())
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                    .into(mIvGood);

            mTvGoodTitle.setText(item.getGoods_title());
            mTvGoodSku.setText(item.getSku_name());
            int good_nums = item.getNums();
            int nums = goodsBean.getNums();
            String goods_fee = goodsBean.getGoods_fee();
            String show_price = item.getShow_price();
            String freight_fee = goodsBean.getFreight_fee(); //配送费
            // The count shown is the order's total nums, not this SKU's. The row price is the
            // SKU's show_price labelled as points.
            mTvGoodNumber.setText("共" + nums + "件, ");
            mTvGoodPrice.setText(show_price + "积分");

            StringBuffer sb = new StringBuffer();
            // A freight string of exactly "0" leaves only the points total. Any other string is
            // appended as a cash freight charge, so goods_fee "200" with freight_fee "6" gives
            // "200积分+6元运费". Because this is a string comparison, "0.00" counts as non-zero.
            if (freight_fee.equals("0")) {
                sb.append(goods_fee);
                sb.append("积分");
            } else {
                sb.append(goods_fee);
                sb.append("积分");
                sb.append("+");
                sb.append(freight_fee);
                sb.append("元运费");
            }
            mTvAllGoods.setText(sb.toString());
            View fl_thumb = findViewById(R.id.fl_thumb);
            // The cast assumes fl_thumb sits directly in a ConstraintLayout. Both branches assign
            // the margin because holders are reused across positions: the last row gets dp_0 and
            // every other row gets dp_3.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fl_thumb.getLayoutParams();
            if (position == getItemCount() - 1) {
                params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_0);
            } else {
                params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_3);
            }
            fl_thumb.setLayoutParams(params);
        }
    }
}
