/*
 * Renders a row of selectable year tags from YearChooseBean items, one tag view per item, with
 * each bean's status deciding whether the tag looks selected.
 */
package mall.orange.store.adapter;

import android.graphics.Paint;
import android.text.TextPaint;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.bean.YearChooseBean;
import mall.orange.ui.util.ScreenUtils;

public class ComTagAdapter extends BaseQuickAdapter<YearChooseBean, BaseViewHolder> {


    public ComTagAdapter(List<YearChooseBean> data) {
        super(R.layout.fixbox_sale_order_tag_v, data);

    }



    @Override
    protected void convert(BaseViewHolder holder, YearChooseBean item) {
        ShapeTextView shapeTextView = holder.getView(R.id.tvTag);
        // The right margin is set on every bind so each tag keeps a dp_5 gap from the next one.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) shapeTextView.getLayoutParams();
        layoutParams.rightMargin = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_5);
        shapeTextView.setLayoutParams(layoutParams);
        shapeTextView.setText(item.getValue());
        // Status 1 marks the tag selected and thickens the glyphs by stroking them with a 1.2 px
        // line; the else branch restores plain fill and width 1.0 so a recycled view does not stay
        // bold.
        if (item.getStatus() == 1) {
            shapeTextView.setSelected(true);
            TextPaint paint = shapeTextView.getPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.2f);
        } else {
            shapeTextView.setSelected(false);
            TextPaint paint = shapeTextView.getPaint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0f);
        }
    }
}
