/*
 * Binds one service shortcut in the personal-center grid: its icon, name and count badge. The
 * values come from MultipleItemEntity fields in the list that PersonAllAdapter passes in.
 */
package mall.orange.mine.adapter;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;

public class PersonalServiceAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder>{
    public PersonalServiceAdapter(int layoutResId, List<MultipleItemEntity> list){
        super(layoutResId,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity itemEntity) {

        // The IMAGE_URL field holds a Drawable here, not a URL, and TAG holds the badge count as
        // an int.
        final Drawable imgUrl = itemEntity.getField(CommonOb.MultipleFields.IMAGE_URL);
        final String name = itemEntity.getField(CommonOb.MultipleFields.NAME);
        final int notify = itemEntity.getField(CommonOb.MultipleFields.TAG);
        final BGABadgeImageView iconTextView = helper.getView(R.id.icon);
        final AppCompatTextView tvName = helper.getView(R.id.tvName);
        final AppCompatImageView ivRightImage = helper.getView(R.id.ivRightImage);

        int isNum = (int)itemEntity.getField(CommonOb.ExtendFields.EXTEND_16);
        // An EXTEND_16 value of 1 skips badge handling and leaves the badge and right image as
        // they were. Any other value clears the right image and caps the count: 5 shows "5", 150
        // shows "99+", and 0 or less hides the badge.
        switch (isNum) {
            case 1:
                break;
            default:
                ivRightImage.setImageBitmap(null);
                if (notify > 0) {
                    if (notify > 99) {
                        iconTextView.showTextBadge("99+");
                    } else {
                        iconTextView.showTextBadge(String.valueOf(notify));
                    }
                } else {
                    iconTextView.hiddenBadge();
                }
                break;

        }
        iconTextView.setImageDrawable(imgUrl);
        tvName.setText(name);

    }



}
