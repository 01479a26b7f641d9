/*
 * Fills reply rows through BaseQuickAdapter: the constructor fixes one row layout, and convert
 * writes the name, time and content into each row.
 */
package mall.orange.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import mall.orange.mine.R;
import mall.orange.mine.api.SuggestDetailApi;

/**
 * desc   : 意见反馈的回复：回复人、时间、内容
 */
public class SuggestReplayAdapter extends BaseQuickAdapter<SuggestDetailApi.Bean.ReplyDataBean, BaseViewHolder> {

    public SuggestReplayAdapter(Context context) {
        super(R.layout.layout_item_suggest_replay);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SuggestDetailApi.Bean.ReplyDataBean item) {
        // setText returns the holder, so the three calls chain on one row.
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, item.getCreated_at())
                .setText(R.id.tv_content, item.getContent());
    }
}
