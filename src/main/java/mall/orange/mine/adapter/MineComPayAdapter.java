/*
 * Renders a mixed list of three row kinds: a section title (type 1), an order-linked entry (type
 * 2) and a general entry (type 3). Each kind has its own layout, registered in the constructor.
 * convert dispatches on the item's type to one fill method. That method reads named fields from
 * the MultipleItemEntity and writes them into the layout's text views. Items of other types are
 * left unbound.
 */
package mall.orange.mine.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import org.jetbrains.annotations.NotNull;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.TextBoldView;

public class MineComPayAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    /**
     * Maps item types 1, 2 and 3 to their layouts, and convert's switch uses the same numbers.
     */
    public MineComPayAdapter() {
        addItemType(1, R.layout.jf_mine_title_layout);
        addItemType(2, R.layout.jf_mine_integral);
        addItemType(3, R.layout.jf_mine_common);

    }

    @Override
    protected void convert(@NotNull MultipleViewHolder holder, MultipleItemEntity item) {
        // Entities that EmptyUtils treats as empty are skipped before any field is read.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                showTextInfo(holder, item);
                break;
            case 2:
                showPayComInfo(holder, item);
                break;
            case 3:
                showCommonInfo(holder, item);
                break;
            default:
                break;
        }
    }

    private void showCommonInfo(MultipleViewHolder holder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) {
            return;
        }

        // Fields are read by key. TITLE goes to tvPeople and TEXT goes to tvTitle, not to the
        // views the names suggest.
        String title = item.getField(CommonOb.MultipleFields.TITLE);
        String time = item.getField(CommonOb.MultipleFields.TIME);
        String content = item.getField(CommonOb.MultipleFields.TEXT);
        String tips = item.getField(CommonOb.MultipleFields.TIPS);

        AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
        AppCompatTextView tvPeople = holder.getView(R.id.tvPeople);
        AppCompatTextView tvTime = holder.getView(R.id.tvTime);
        AppCompatTextView tvRemark = holder.getView(R.id.tvRemark);
        AppCompatTextView tvText = holder.getView(R.id.tvText);
        AppCompatTextView tvDesc = holder.getView(R.id.tvDesc);

        tvPeople.setText(title);
        tvTime.setText(time);
        tvTitle.setText(content);
        // The remark line appears only for non-empty TIPS and is hidden otherwise, so reused rows
        // don't keep an old remark.
        if (EmptyUtils.isNotEmpty(tips)) {
            tvRemark.setText(tips);
            tvRemark.setVisibility(View.VISIBLE);
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        // The amount text joins EXTEND_1 and NUMBER, so + and 20 give +20. A null field is joined
        // as the text null.
        tvText.setText((String) item.getField(CommonOb.ExtendFields.EXTEND_1)
                + (String) item.getField(CommonOb.MultipleFields.NUMBER));
    }

    /**
     * Uses the same fields as the general row. The difference is that TITLE is prefixed with 订单号:
     * (order number) and TIPS goes to tvDesc instead of a remark line.
     */
    private void showPayComInfo(MultipleViewHolder holder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item))
            return;

        String title = item.getField(CommonOb.MultipleFields.TITLE);
        String time = item.getField(CommonOb.MultipleFields.TIME);
        String content = item.getField(CommonOb.MultipleFields.TEXT);
        String tips = item.getField(CommonOb.MultipleFields.TIPS);

        AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
        AppCompatTextView tvPeople = holder.getView(R.id.tvPeople);
        AppCompatTextView tvTime = holder.getView(R.id.tvTime);
        AppCompatTextView tvText = holder.getView(R.id.tvText);
        AppCompatTextView tvDesc = holder.getView(R.id.tvDesc);

        tvPeople.setText("订单号:" + title);
        tvTime.setText(time);
        tvTitle.setText(content);
        // Empty TIPS writes an empty string, so a reused row shows no stale description.
        tvDesc.setText(EmptyUtils.isEmpty(tips) ? "" : tips);

        tvText.setText((String) item.getField(CommonOb.ExtendFields.EXTEND_1)
                + (String) item.getField(CommonOb.MultipleFields.NUMBER));
    }

    /**
     * Title rows set only TEXT. An empty TEXT leaves the view's current text unchanged.
     */
    private void showTextInfo(MultipleViewHolder multipleViewHolder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item))
            return;
        TextBoldView tvTitle = multipleViewHolder.getView(R.id.jf_item_text);
        String content = item.getField(CommonOb.MultipleFields.TEXT);
        if (EmptyUtils.isNotEmpty(content)) {
            tvTitle.setText(content);
        }
    }
}
