/*
 * Renders a vertical progress timeline with two row layouts, picking the layout by each entity's
 * item type, 1 or 2. Each row reads its title, name and time fields from the entity. On every
 * bind, the row's position is looked up with getItemPosition, so the first row is styled darker.
 * In type 2, the connector lines of the last row are swapped so the line ends there.
 */
package mall.orange.ui.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;

import mall.orange.ui.R;
import mall.orange.ui.other.CommonOb;

public class FlowProgressAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    /**
     * Starts with an empty list that is filled later, and init registers both layouts before any
     * row can be created.
     */
    public FlowProgressAdapter() {
        super(new ArrayList<>());
        init();
    }

    private void init(){
        // The type ids 1 and 2 must match what entities return from getItemType and the cases in
        // convert.
        addItemType(1, R.layout.item_progress);
        addItemType(2, R.layout.item_progress_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                show1(helper, item);
                break;
            case 2:
                show2(helper, item);
                break;
            // Entities of any other type are left unbound.
            default:
                break;
        }
    }

    private void show1(BaseViewHolder helper, MultipleItemEntity item) {
        String title = item.getField(CommonOb.MultipleFields.TITLE);
        String name = item.getField(CommonOb.MultipleFields.NAME);
        String time = item.getField(CommonOb.MultipleFields.TIME);

        AppCompatTextView tvTitle = helper.getView(R.id.tvTitle);
        AppCompatTextView tvName = helper.getView(R.id.tvName);
        AppCompatTextView tvTime = helper.getView(R.id.tvTime);
        IconTextView iconTextView = helper.getView(R.id.iconLocation);
        View tvSplit = helper.getView(R.id.tvSplit);

        tvTime.setText(time);
        tvTitle.setText(title);
        tvName.setText(name);

        // Index 0 gets the dark title color and an 18sp icon, and every other row gets gray text
        // with a 16sp icon. For example, in a list of three rows only the first is dark.
        if (getItemPosition(item) == 0) {
            int color = ContextCompat.getColor(getContext(), R.color.common_text_color_222222);
            tvTitle.setTextColor(color);
            iconTextView.setTextColor(color);
            iconTextView.setTextSize(18);
        } else {
            int colorGray = Color.parseColor("#C2C2C2");
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
            iconTextView.setTextColor(colorGray);
            iconTextView.setTextSize(16);
        }

        // Name visibility is set on every bind whatever the field holds, so the view shows even
        // when the name is empty.
        tvName.setVisibility(View.VISIBLE);
    }

    private void show2(BaseViewHolder helper, MultipleItemEntity item) {
        String title = item.getField(CommonOb.MultipleFields.TITLE);
        String name = item.getField(CommonOb.MultipleFields.NAME);
        String time = item.getField(CommonOb.MultipleFields.TIME);

        AppCompatTextView tvTitle = helper.getView(R.id.tvTitle);
        AppCompatTextView tvTime = helper.getView(R.id.tvTime);
        View iconLocation = helper.getView(R.id.iconLocation);
        View iconLocationBg = helper.getView(R.id.iconLocationBg);
        View tvSplit = helper.getView(R.id.tvSplit);
        View tvSplit2 = helper.getView(R.id.tvSplit2);
        View tvSplitBottom = helper.getView(R.id.tvSplitBottom);

        tvTime.setText(time);
        tvTitle.setText(title);

        // Row 0 gets dark text, a white dot and a visible halo. Other rows get gray text and a
        // gray dot, with the halo INVISIBLE so it still keeps its space in the layout.
        if (getItemPosition(item) == 0) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_202124));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
            iconLocation.setBackgroundResource(R.drawable.circle_white);
            iconLocationBg.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_919499));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_919499));
            iconLocation.setBackgroundResource(R.drawable.circle_b8babf);
            iconLocationBg.setVisibility(View.INVISIBLE);
        }

        // The last row, at index size minus 1, hides the top and bottom split lines and shows
        // tvSplit2 instead. For example, with one item, index 0 is both first and last, so that
        // row gets both the highlight and the last-row lines.
        if (getItemPosition(item)==getData().size()-1){
            tvSplit.setVisibility(View.GONE);
            tvSplitBottom.setVisibility(View.GONE);
            tvSplit2.setVisibility(View.VISIBLE);
        }else {
            tvSplit.setVisibility(View.VISIBLE);
            tvSplitBottom.setVisibility(View.VISIBLE);
            tvSplit2.setVisibility(View.GONE);
        }


    }

}
