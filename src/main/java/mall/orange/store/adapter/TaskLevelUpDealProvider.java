/*
 * Provider for mission cards of view type 4. It applies the same width and right-margin rules as
 * the level-up complete card from the "margin" field. It shows only the copywriting title and
 * subtitle, with no button or click handling.
 */
package mall.orange.store.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.store.R;
import mall.orange.store.api.StoreMissionsApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.ScreenUtils;

public class TaskLevelUpDealProvider extends BaseItemProvider<MultipleItemEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.store_task_up_deal;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {
        ConstraintLayout contentLayout = helper.getView(R.id.layout_content);
        // The cast requires "margin" to hold an Integer.
        int margin = (int) item.getField("margin");
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
        // A positive margin narrows the card, e.g. screen 1080 and margin 120 give 960 pixels,
        // with 15dp right margin only on the last item. A zero or negative margin fills the width
        // with that margin.
        if (margin > 0) {
            int width = ScreenUtils.getScreenWidth(getContext());
            params.width = width - margin;
            if (getAdapter().getItemPosition(item) == getAdapter().getItemCount() - 1) {
                params.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
            } else {
                params.rightMargin = 0;
            }
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
        }
        // The params are set back on the view so the new size applies.
        contentLayout.setLayoutParams(params);
        TextView titleV = helper.findView(R.id.tv_title);
        TextView subV = helper.findView(R.id.tv_sub_info);
        // The cast requires a PromotionBean, and its copywriting is used without a null check.
        StoreMissionsApi.Bean.PromotionBean missionBean = (StoreMissionsApi.Bean.PromotionBean) item.getField("data");
        StoreMissionsApi.Bean.CopyWritingBean copywritingBean = missionBean.getCopywriting();
        titleV.setText(copywritingBean.getTitle());
        subV.setText(copywritingBean.getSub_title());

    }

    @Override
    public int getItemViewType() {
        // Entities must carry item type 4 to be drawn by this provider.
        return 4;
    }
}
