/*
 * Binds a section title row (view type 12): the item's "data" string goes into tv_title, and an
 * optional "line" value becomes the top margin of layoutShopInfo.
 */
package mall.orange.home.adapter.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;

public class TitleItemProvider extends BaseItemProvider<MultipleItemEntity> {
    @Override
    public int getItemViewType() {
        return 12;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_good_detail_title;
    }

    @Override
    public void convert(BaseViewHolder holder, MultipleItemEntity item) {
        String title = item.getField("data");
        holder.setText(R.id.tv_title, title);

        /**
         * 顶部间距
         */
        int line=0;
        if(item.containsKey("line")){
            line= ((int) item.getField("line"));
        }

        // The margin is written on every bind and falls back to 0 when "line" is absent, so a
        // recycled holder never keeps a previous item's spacing.
        View v = holder.getView(R.id.layoutShopInfo);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
        params.topMargin=line;
        v.setLayoutParams(params);

    }

}
