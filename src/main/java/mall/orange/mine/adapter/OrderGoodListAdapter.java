/*
 * Binds each SKU of a regular order into a row showing its thumbnail, title, SKU name, price and
 * quantity, all read from the SkuDataBean that getItem returns for the position. OrderListAdapter
 * builds one of these for each non-points order row and fills it with that order's SKU list.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeImageView;

import mall.orange.base.BaseAdapter;
import mall.orange.mine.R;
import mall.orange.mine.api.OrderListApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class OrderGoodListAdapter extends AppAdapter<OrderListApi.Bean.OrderListBean.SkuDataBean> {
    public OrderGoodListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each call returns a new holder, and the row layout is passed up through the holder's
        // constructor, so viewType is not used.
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private ShapeImageView mIvGood;
        private TextView mTvGoodTitle;
        private TextView mTvGoodSku;
        private TextView mTvGoodPrice;
        private TextView mTvGoodNumber;


        private ViewHolder() {
            super(R.layout.mine_layout_item_order_good);
        }

        @Override
        public void onBindView(int position) {
            OrderListApi.Bean.OrderListBean.SkuDataBean item = getItem(position);
            mIvGood = findViewById(R.id.iv_good);
            mTvGoodTitle = findViewById(R.id.tv_good_title);
            mTvGoodSku = findViewById(R.id.tv_good_sku);
            mTvGoodPrice = findViewById(R.id.tv_good_price);
            mTvGoodNumber = findViewById(R.id.tv_good_number);

            // The thumbnail is clipped to rounded corners whose radius is the dp_4 dimension
            // truncated to whole pixels.
            GlideApp.with(getContext())
                    .load(item.getSku_thumb())
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                    .into(mIvGood);

            mTvGoodTitle.setText(item.getGoods_title());
            mTvGoodSku.setText(item.getSku_name());
            // Quantity and price get fixed prefixes, so a count of 2 shows as "x2" and a
            // show_price of "19.90" as "¥19.90". The price string is shown exactly as received.
            mTvGoodNumber.setText("x" + item.getNums());
            mTvGoodPrice.setText("¥" + item.getShow_price());


        }
    }

}
