/*
 * Builds each banner page as a full-size image view loaded through Glide, taking the image URL
 * from the item. When the constructor was given a nonzero width and height, crop parameters from a
 * string resource are appended to the URL. The tempId value then chooses the style: 1 loads the
 * image plain, and any other value rounds the corners by the dp_8 dimension.
 */
package mall.orange.home.widget.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ms.banner.holder.BannerViewHolder;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

/**
 * <p>描述：轮播图</p>
 */
public class CustomViewHolder implements BannerViewHolder<MultiItemEntity> {
    private int width;
    private int height;
    /**
     * Defaults to 2, the rounded style. createView overwrites this field for every
     * MultipleItemEntity item, so a value given to the constructor only survives for items of
     * other types.
     */
    private int tempId = 2;

    public CustomViewHolder() {
    }

    public CustomViewHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public CustomViewHolder(int width, int height, int tempId) {
        this.width = width;
        this.height = height;
        this.tempId = tempId;
    }

    @Override
    public View createView(Context context, int i, MultiItemEntity multiItemEntity) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        //必须设置为match parent或确定的宽度，否则宽第一次匹配父窗口，再设置时，不会从新设置宽高
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        imageView.setLayoutParams(layoutParams);

        String url = "";
        // Items that are not MultipleItemEntity keep an empty URL and the current tempId.
        if (multiItemEntity instanceof MultipleItemEntity) {
            MultipleItemEntity multipleItemEntity = (MultipleItemEntity) multiItemEntity;
            url = (String) multipleItemEntity.getField(CommonOb.MultipleFields.IMAGE_URL);

            // The EXTEND_1 field sets the style for this item only. Without that key the style
            // resets to 2, so a 1 left over from an earlier item does not carry over.
            if (multipleItemEntity.containsKey(CommonOb.ExtendFields.EXTEND_1)) {
                tempId = (int) multipleItemEntity.getField(CommonOb.ExtendFields.EXTEND_1);
            } else {
                tempId = 2;
            }
        }

        // Crop info is added only when both sizes are nonzero. The no-argument constructor leaves
        // both at 0, so the URL is used as given.
        if (width != 0 && height != 0) {
            url += String.format(context.getString(R.string.String_image_url_crop_info), width, height, width, height);// 图片裁剪处理
        }

        if (tempId == 1) {
            GlideApp.with(context).load(url).apply(ImageOptionUtils.getNormalOptions()).into(imageView);
        } else {
            GlideApp.with(context).load(url).apply(ImageOptionUtils.getNormalOptions()
                    .transform(new RoundedCorners(ScreenUtils.dp2PxByIntSystem(context, R.dimen.dp_8)))).into(imageView);
        }
        return imageView;
    }
}
