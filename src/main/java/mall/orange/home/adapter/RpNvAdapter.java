/*
 * Binds navigation entry cells, each an icon plus an optional label and label colour, from
 * MultipleItemEntity items into one layout. The adapter keeps the list given to its constructor.
 * On every bind it switches the cell's layout params between two forms: wrap-content with a left
 * indent for two or fewer entries, and full width for more. The host RecyclerView's layout manager
 * must agree with that count.
 */
package mall.orange.home.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

public class RpNvAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    /**
     * The same list reference handed to the superclass; its size decides the cell layout in
     * convert.
     */
    private List<MultipleItemEntity> data;

    public RpNvAdapter(List<MultipleItemEntity> data) {
        super(R.layout.rp_main_nv_style_item, data);
        this.data = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        ConstraintLayout rootView = helper.getView(R.id.rootView);
        AppCompatImageView rp_item_main_nv_img = helper.getView(R.id.rp_item_main_nv_img);
        AppCompatTextView rp_item_main_nv_text = helper.getView(R.id.rp_item_main_nv_text);

        // Two or fewer entries: the cell wraps its content and gets a dp_12 left margin. Example:
        // 2 entries take this branch, while 3 take the grid branch.
        if (data.size() <= 2) {
            RecyclerView.LayoutParams layoutParams;
            layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_12);
            rootView.setLayoutParams(layoutParams);
        } else {
            GridLayoutManager.LayoutParams layoutParams;
            // This cast requires a GridLayoutManager on the RecyclerView whenever the list holds
            // three or more entries. MATCH_PARENT makes the cell fill its span, and the margin is
            // reset to 0 so no indent from the other branch stays on a reused view.
            layoutParams = (GridLayoutManager.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = GridLayoutManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = GridLayoutManager.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = 0;
            rootView.setLayoutParams(layoutParams);
        }


        String imgUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);
        String nvText = item.getField(CommonOb.MultipleFields.TEXT);
        String nvTColor = item.getField(CommonOb.MultipleFields.TAG);

        GlideApp.with(getContext())
                .load(imgUrl)
                .apply(ImageOptionUtils.getNormalOptions())
                .into(rp_item_main_nv_img);
        if (EmptyUtils.isNotEmpty(nvText))
            rp_item_main_nv_text.setText(nvText);

        // TAG holds the label colour as a string Color.parseColor accepts, such as "#333333"; a
        // string it cannot parse throws IllegalArgumentException. When the text or colour is
        // empty, the view keeps whatever it already shows.
        if (EmptyUtils.isNotEmpty(nvTColor))
            rp_item_main_nv_text.setTextColor(Color.parseColor(nvTColor));
    }
}
