package mall.orange.ui.other;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 *    desc   : MultipleItemEntity 列表所用的 ViewHolder
 */
public class MultipleViewHolder extends BaseViewHolder {

    public MultipleViewHolder(@NonNull View view) {
        super(view);
    }

    public static MultipleViewHolder create(View view) {
        return new MultipleViewHolder(view);
    }
}
