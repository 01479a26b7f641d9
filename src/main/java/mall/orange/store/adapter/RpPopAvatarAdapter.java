/*
 * Lays out a horizontal strip of circular avatars from a list of image urls, each with a 1 px
 * white border, and puts a local drawable at one fixed position instead of its url.
 */
package mall.orange.store.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

import mall.orange.store.R;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;

public class RpPopAvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RpPopAvatarAdapter(List<String> data) {
        super(R.layout.avatar_item_deep, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Empty urls return at once, so such a row keeps its previous image and margins.
        if (EmptyUtils.isEmpty(item)) {
            return;
        }
        AppCompatImageView avatarImg = helper.getView(R.id.avatar_pop_img);
        ConstraintLayout avatarRoot = helper.getView(R.id.avatar_pop_root);
        // avatars after the first overlap their left neighbour
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in raw pixels, not dp, so the overlap changes with screen density.
        if(helper.getLayoutPosition() == 0){
            params.setMargins(0, 0, 0, 0);
        }else{
            params.setMargins(-20, 0, 0, 0);
        }
        // getItemPosition searches the data for the string, so with duplicate urls it returns the
        // first match's index, which can differ from this row's layout position.
        int pos = getItemPosition(item);
        // The url at position 5 is ignored and icon_more_header is shown in its place with the
        // same circle crop and border.
        if(pos == 5){
            Drawable drawable = ContextCompat.getDrawable(getContext(),R.drawable.icon_more_header);
            GlideApp.with(getContext()).load(drawable)
                    .apply(ImageOptionUtils.getCircleAvatarOptions()
                            .transform(new CropCircleWithBorderTransformation(1, Color.parseColor("#FFFFFF"))))
                    .into(avatarImg);
        }else{
            GlideApp.with(getContext()).load(item)
                    .apply(ImageOptionUtils.getCircleAvatarOptions()
                            .transform(new CropCircleWithBorderTransformation(1, Color.parseColor("#FFFFFF"))))
                    .into(avatarImg);
        }
        // The params reach the root on every bind, so margins follow the row's current position.
        avatarRoot.setLayoutParams(params);
    }
}
