/*
 * Binds store ranking rows from RankBean records. The type given to the constructor picks the
 * statistic shown in the number column and its label. Each bind loads a circular avatar and shows
 * the name and "ID:" plus uid. Ranks 1 to 3 swap the numeric rank text for a medal drawable.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import mall.orange.base.BaseAdapter;
import mall.orange.store.R;
import mall.orange.store.api.StoreRankApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class StoreRankAdapter extends AppAdapter<StoreRankApi.Bean.RankBean> {

    /**
     * Set once in the constructor: 1 is order count, 2 is turnover, 3 is restock count. Any other
     * value leaves the number and its label empty.
     */
    private int type = 0;

    public StoreRankAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        // 我的排名条目
        //我的信息
        private ConstraintLayout mLayoutMine;
        //排名
        private ImageView mIvStoreRank;
        //排名文字
        private TextView mTvStoreRank;
        //头像
        private ImageView mIvAvatar;
        //昵称
        private TextView mTvNickName;
        //子标题
        private TextView mTvSubInfo;
        //排行统计类型
        private TextView mTvNumberTitle;
        //统计数量
        private TextView mTvNumber;
        private View mSplit;

        private ViewHolder() {
            super(R.layout.layout_item_store_rank);
        }

        @Override
        public void onBindView(int position) {
            //我的排名
            //我的信息
            mLayoutMine = findViewById(R.id.layout_mine);
            //排名
            mIvStoreRank = findViewById(R.id.iv_store_rank);
            //排名文字
            mTvStoreRank = findViewById(R.id.tv_store_rank);
            //头像
            mIvAvatar = findViewById(R.id.ivAvatar);
            //昵称
            mTvNickName = findViewById(R.id.tv_nick_name);
            //子标题
            mTvSubInfo = findViewById(R.id.tv_sub_info);
            //排行统计类型
            mTvNumberTitle = findViewById(R.id.tv_number_title);
            //统计数量
            mTvNumber = findViewById(R.id.tv_number);

            mSplit = findViewById(R.id.split);
            StoreRankApi.Bean.RankBean rankBean = getItem(position);
            String useravatar = rankBean.getUseravatar();
            //头像
            GlideApp.with(getContext())
                    .load(useravatar)
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvAvatar);

            mTvNickName.setText(rankBean.getUsername());
            // This text is set here for every row and set again below for ranks after the top
            // three, where it stays visible.
            mTvStoreRank.setText(String.valueOf(rankBean.getRank()));

            // Both values start empty, so a type outside the switch clears the label and number on
            // a recycled row.
            String numberTitle = "";
            String number = "";
            switch (type) {
                case 1:
                    // Concatenating with "" turns the numeric count into its text.
                    number = "" + rankBean.getOrder_cnt();
                    numberTitle = "订单量(笔)";
                    break;
                case 2:
                    number = "" + rankBean.getOrder_amount();
                    numberTitle = "营业额(元)";
                    break;
                case 3:
                    // Case 3 reads the same order_cnt as case 1 and only changes the label.
                    number = "" + rankBean.getOrder_cnt();
                    numberTitle = "进货(笔)";
                    break;
                default:
                    break;
            }
            mTvSubInfo.setText("ID:" + rankBean.getUid());
            mTvNumberTitle.setText(numberTitle);
            int rank = rankBean.getRank();
            mTvNumber.setText(number);
            // The top three get a medal drawable, e.g. rank 2 uses store_rank_2. The rank text
            // becomes INVISIBLE, so it keeps its space in the layout.
            if (rank == 1 || rank == 2 || rank == 3) {
                mIvStoreRank.setVisibility(View.VISIBLE);
                // This starting value is always replaced by the if chain below, because this
                // branch runs only for ranks 1, 2 and 3.
                int resid = R.drawable.store_rank_1;
                if (rank == 1) {
                    resid = R.drawable.store_rank_1;
                } else if (rank == 2) {
                    resid = R.drawable.store_rank_2;
                } else if (rank == 3) {
                    resid = R.drawable.store_rank_3;
                }
                mIvStoreRank.setBackgroundResource(resid);
                mTvStoreRank.setVisibility(View.INVISIBLE);
            } else {
                // Other ranks hide the medal and show the number instead, e.g. rank 7 reads "7".
                mIvStoreRank.setVisibility(View.INVISIBLE);
                mTvStoreRank.setVisibility(View.VISIBLE);
                mTvStoreRank.setText(String.valueOf(rank));
            }

        }

    }
}
