/*
 * Shows team members in a single-type list. Every row uses one ViewHolder that finds its views
 * once when created. onBindView then loads the avatar with slightly rounded corners and fills the
 * level badge, ID, name, last order time, order count and rebate from that position's item.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.base.BaseAdapter;
import mall.orange.store.R;
import mall.orange.store.api.StoreTeamApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class TeamListAdapter extends AppAdapter<StoreTeamApi.Bean.ItemsBean> {
    public TeamListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, because the list has only one kind of row.
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeImageView mIvImage;
        private ShapeTextView mTvType;
        private TextView mTvId, mTvNickName, mTvTime, mTvInfo;
        private View mSplit;

        private ViewHolder() {
            // The layout is inflated by the superclass constructor, so the findViewById calls
            // after it can resolve the child views.
            super(R.layout.layout_item_team_list);
            mIvImage = findViewById(R.id.iv_image);
            mTvType = findViewById(R.id.tv_type);
            mTvNickName = findViewById(R.id.tv_nick_name);
            mTvId = findViewById(R.id.tv_id);
            mTvTime = findViewById(R.id.tv_time);
            mTvInfo = findViewById(R.id.tv_info);
            mSplit = findViewById(R.id.split);
        }

        @Override
        public void onBindView(int position) {
            StoreTeamApi.Bean.ItemsBean itemsBean = getItem(position);
            String avatar = itemsBean.getAvatar();
            GlideApp.with(getContext()).load(avatar)
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_2)))
                    .into(mIvImage);
            mTvType.setText(itemsBean.getLevel());
            // An empty or null level hides the badge, and a non-empty one shows it again, so a
            // recycled row never keeps a stale visibility.
            if (!TextUtils.isEmpty(itemsBean.getLevel())) {
                mTvType.setVisibility(View.VISIBLE);
            } else {
                mTvType.setVisibility(View.GONE);
            }
            mTvId.setText("ID：" + itemsBean.getUid());
            mTvNickName.setText(itemsBean.getName());
            mTvTime.setText("最近下单时间：" + itemsBean.getLast_order_at());
            // The order count and rebate are joined into one line, with the rebate value placed
            // directly after a currency sign.
            mTvInfo.setText("订单数：" + itemsBean.getOrder_num() + "   佣金：¥" + itemsBean.getRebate_money());
        }
    }
}
