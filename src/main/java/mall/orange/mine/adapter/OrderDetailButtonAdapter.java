/*
 * Adapts order-detail buttons into a list. Each item shows an icon and a label from a
 * ButtonEntity, and the pay button's label is highlighted in orange.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mall.orange.base.BaseAdapter;
import mall.orange.mine.R;
import mall.orange.mine.entity.ButtonEntity;
import mall.orange.ui.base.AppAdapter;

/**
 *    desc   : 订单详情获得的按钮信息
 */
public class OrderDetailButtonAdapter extends AppAdapter<ButtonEntity> {

    public OrderDetailButtonAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Finds the icon and label views once when the holder is created, so binding only sets values.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ImageView mIvImage;
        private TextView mTvName;

        private ViewHolder() {
            super(R.layout.order_detail_layout_button);

            mIvImage = (ImageView) findViewById(R.id.ivImage);
            mTvName = (TextView) findViewById(R.id.tvName);
        }

        @Override
        public void onBindView(int position) {
            ButtonEntity data = getItem(position);
            String name = data.getText();
            int res = data.getResId();
            // The entity's resource id is applied as the icon view's background, not as its image
            // source.
            mIvImage.setBackgroundResource(res);
            mTvName.setText(name);

            // The key pay gets orange text. Every other key is reset to dark grey, so reused
            // holders don't keep the orange.
            if (data.getKey().equals("pay")) {
                mTvName.setTextColor(Color.parseColor("#FF6F12"));
            } else {
                mTvName.setTextColor(Color.parseColor("#222222"));
            }

        }
    }
}
