/*
 * Binds selectable tag items into a list laid out in rows of a column count given at construction.
 * For each row it picks left, right or centre alignment from the item's place within its row, then
 * shows the item's value and draws it selected, with thicker text, when its status is 1.
 */
package mall.orange.mine.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.bean.YearJfChooseBean;
import mall.orange.ui.util.ScreenUtils;

public class JfTimeTagAdapter extends BaseQuickAdapter<YearJfChooseBean, BaseViewHolder> {

    /**
     * Number of tags per row. Positions are grouped by this count to find the first and last
     * columns.
     */
    private int colum = 1;

    public JfTimeTagAdapter(@Nullable List<YearJfChooseBean> data, int colum) {
        super(R.layout.dialog_item_time_tag_layout, data);
        this.colum = colum;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, YearJfChooseBean item) {
        LinearLayoutCompat layout = holder.getView(R.id.tvLayer);
        // A position divisible by colum is the first column. For example, with colum 3, positions
        // 0 and 3 align left. With colum 1, every position lands here.
        if (holder.getAdapterPosition() % colum == 0) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layout.getLayoutParams();
            lp.leftMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_0);
            layout.setLayoutParams(lp);
            layout.setGravity(Gravity.LEFT);
        } else if (holder.getAdapterPosition() > 0 && (holder.getAdapterPosition() + 1) % colum == 0) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layout.getLayoutParams();
            lp.rightMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_0);
            layout.setLayoutParams(lp);
            layout.setGravity(Gravity.RIGHT);
        } else {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layout.getLayoutParams();
            lp.rightMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_0);
            layout.setLayoutParams(lp);
            layout.setGravity(Gravity.CENTER);
        }
        ShapeTextView shapeTextView = holder.getView(R.id.tvTag);
        shapeTextView.setText(item.getValue());
        // Status 1 marks the selected tag, and stroking the glyph outline at 1.2 makes the text
        // look bold. The else branch restores fill style and width because reused holders keep the
        // previous paint settings.
        if (item.getStatus() == 1) {
            shapeTextView.setSelected(true);
            TextPaint paint = shapeTextView.getPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.2f);
        } else {
            shapeTextView.setSelected(false);
            shapeTextView.getPaint().setStyle(Paint.Style.FILL);
            shapeTextView.getPaint().setStrokeWidth(1.0f);
        }
    }
}
