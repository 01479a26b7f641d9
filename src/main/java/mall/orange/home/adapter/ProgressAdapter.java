/*
 * Renders two styles of vertical progress list, chosen by item type 1 or 2. Each row shows a title
 * and time, and type 1 also shows a name. The first row is highlighted and the others are muted.
 * In type 2, the last row also swaps its connector views to end the line. Row styling depends only
 * on the holder's position and the size of the data list, so changing the list means a rebind.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;

public class ProgressAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {
   /**
    * Set on attach and again before each bind from the holder's view, so convert never sees it
    * null.
    */
   private Context mContext;

    /**
     * The constructor is private, so instances are created only through this factory. A null list
     * is passed on to the base adapter as is.
     */
    public static ProgressAdapter create(@Nullable List<MultipleItemEntity> data) {
        return new ProgressAdapter(data);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MultipleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This only fills mContext early; convert sets it again from the item view before each
        // bind.
        mContext = getContext();
    }

    private ProgressAdapter(List<MultipleItemEntity> data) {
        super(data);
        init();
    }
    private void init() {
        addItemType(1, R.layout.item_progress);
        addItemType(2, R.layout.item_progress_2);
    }

    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
        mContext = helper.itemView.getContext();
        // Type 1 uses item_progress and type 2 uses item_progress_2. Other types are not bound.
        switch (item.getItemType()) {
            case 1:
                show1(helper,item);
                break;
            case 2:
                show2(helper,item);
                break;

        }
    }

    private void show1(MultipleViewHolder helper, MultipleItemEntity item) {
        String title=item.getField(CommonOb.MultipleFields.TITLE);
        String name=item.getField(CommonOb.MultipleFields.NAME);
        String time=item.getField(CommonOb.MultipleFields.TIME);
        AppCompatTextView tvTitle = helper.getView(R.id.tvTitle);
        AppCompatTextView tvName = helper.getView(R.id.tvName);
        AppCompatTextView tvTime = helper.getView(R.id.tvTime);
        IconTextView iconLocation=helper.getView(R.id.iconLocation);
        View tvSplit = helper.getView(R.id.tvSplit);

        tvTime.setText(time);
        tvTitle.setText(title);
        tvName.setText(name);
        // Adapter position 0 gets the dark color and an 18sp icon. Every other row gets the muted
        // colors and a 16sp icon. Both branches set every style, so recycled rows do not keep
        // stale highlighting.
        if(helper.getAdapterPosition()==0){
            int mainColor=ContextCompat.getColor(mContext,R.color.ec_color_222222);
            tvTitle.setTextColor(mainColor);
            iconLocation.setTextColor(mainColor);
            iconLocation.setTextSize(18);
        }else{
            int subColor=ContextCompat.getColor(mContext,R.color.ec_text_999999);
            tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.ec_text_666666));
            iconLocation.setTextColor(subColor);
            iconLocation.setTextSize(16);
        }
        // The name view is made visible on every bind, whether or not a name is present.
        tvName.setVisibility(View.VISIBLE);
    }
    private void show2(MultipleViewHolder helper, MultipleItemEntity item) {
        String title=item.getField(CommonOb.MultipleFields.TITLE);
        String name=item.getField(CommonOb.MultipleFields.NAME);
        String time=item.getField(CommonOb.MultipleFields.TIME);
        AppCompatTextView tvTitle =helper.getView(R.id.tvTitle);
        AppCompatTextView tvTime = helper.getView(R.id.tvTime);

        View iconLocation=helper.getView(R.id.iconLocation);
        View iconLocationBg=helper.getView(R.id.iconLocationBg);
        View tvSplit=helper.getView(R.id.tvSplit);
        View tvSplit2=helper.getView(R.id.tvSplit2);
        View tvSplitBottom=helper.getView(R.id.tvSplitBottom);


        tvTime.setText(time);
        tvTitle.setText(title);
        // The first row gets a white dot and a visible halo behind it. Other rows get a gray dot
        // and an INVISIBLE halo, which keeps its space so the dots stay aligned.
        if(helper.getLayoutPosition()==0){
            tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.ec_color_text_202124));
            tvTime.setTextColor(ContextCompat.getColor(mContext,R.color.ec_text_666666));
            iconLocation.setBackgroundResource(R.drawable.circle_white);
            iconLocationBg.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.ec_color_text_919499));
            tvTime.setTextColor(ContextCompat.getColor(mContext,R.color.ec_color_text_919499));
            iconLocation.setBackgroundResource(R.drawable.circle_b8babf);
            iconLocationBg.setVisibility(View.INVISIBLE);
        }
        // With 3 items, position 2 is last: the top and bottom connectors are hidden and tvSplit2
        // is shown instead. With a single item, position 0 is both first and last, so it is
        // highlighted and also uses the end-of-line connectors.
        if(helper.getLayoutPosition()==getData().size()-1){
            tvSplit.setVisibility(View.GONE);
            tvSplitBottom.setVisibility(View.GONE);
            tvSplit2.setVisibility(View.VISIBLE);
        }else{
            tvSplit.setVisibility(View.VISIBLE);
            tvSplitBottom.setVisibility(View.VISIBLE);
            tvSplit2.setVisibility(View.GONE);
        }

    }
}
