/*
 * Binds feedback entries to list rows. Every holder is built on one row layout and looks up its
 * four text views once; onBindView then fills them from the item at that position.
 */
package mall.orange.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mall.orange.base.BaseAdapter;
import mall.orange.mine.R;
import mall.orange.mine.api.SuggestListApi;
import mall.orange.ui.base.AppAdapter;

/**
 * desc   : 意见反馈列表：类型、时间、内容和回复状态
 */
public class SuggestListAdapter extends AppAdapter<SuggestListApi.Bean.ItemsBean> {

    public SuggestListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Field initializers run after super(...), so these lookups happen once per holder, after
         * the layout id has been passed up.
         */
        private final TextView mTvName = findViewById(R.id.tv_name);
        private final TextView mTvTime = findViewById(R.id.tv_time);
        private final TextView mTvContent = findViewById(R.id.tv_content);
        private final TextView mTvStatus = findViewById(R.id.tv_status);

        private ViewHolder() {
            super(R.layout.layout_item_suggest);
        }

        @Override
        public void onBindView(int position) {
            SuggestListApi.Bean.ItemsBean item = getItem(position);
            mTvName.setText(item.getType_name());
            mTvTime.setText(item.getCreated_at());
            mTvContent.setText(item.getContent());
            // Any reply count above zero shows as replied; zero or a negative count shows as
            // awaiting a reply.
            mTvStatus.setText(item.getReply_num() > 0 ? "已回复" : "待回复");
        }
    }
}
