/*
 * Binds three item types into picture cells: 1000 loads an image from a url, 1002 loads a video
 * url with a frame suffix into video_thumb, and 9999 loads a drawable whose resource id is stored
 * as text in the url field. After the type-specific part, convert() sets the cell's size and all
 * four margins, resetting absent ones to 0 so recycled holders start clean.
 */
package mall.orange.ui.base;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import mall.orange.ui.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class BasePictureVideoAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public BasePictureVideoAdapter() {
        super();
        // Types 1000 and 9999 share the picture layout; only 1002 uses the video layout with its
        // video_thumb view.
        addItemType(1000, R.layout.item_picture_picture_match);
        addItemType(1002, R.layout.item_picture_video_match);
        addItemType(9999, R.layout.item_picture_picture_match);
        // Taps on these ids are routed to the adapter's child click listener rather than handled
        // in this class.
        addChildClickViewIds(R.id.layoutItem, R.id.ivCard, R.id.ivImage, R.id.iconDelete);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // All fields are read once before branching, so every type needs url, corner,
        // isShowDelete, height, width and topMargin with matching value types.
        int type = item.getItemType();
        String url = item.getField("url");
        int corner = item.getField("corner");  //设置图片圆角角度
        boolean isShowDelete = item.getField("isShowDelete");
        int height = item.getField("height");
        int width = item.getField("width");
        int margin = item.getField("topMargin");

        if (type == 1000) {
            AppCompatImageView imageView = helper.getView(R.id.ivImage);
            IconTextView delete = helper.getView(R.id.iconDelete);
            CardView cardView = helper.getView(R.id.ivCard);
            if (cardView != null) {
                // Setting the radius even when 0 clears a corner left by an earlier item on a
                // recycled holder.
                cardView.setRadius(corner);
            }
            //加载图片
            GlideApp.with(getContext())
                    .load(url)
                    .apply(corner > 0 ? ImageOptionUtils.getRoundOptions(corner) : ImageOptionUtils.getNormalOptions())
                    .into(imageView);

            if (isShowDelete) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        } else if (type == 1002) {
            IconTextView delete = helper.getView(R.id.iconDelete);
            AppCompatImageView videoThumb = helper.getView(R.id.video_thumb);
            CardView cardView = helper.getView(R.id.ivCard);
            if (cardView != null) {
                cardView.setRadius(corner);
            }
            // The suffix is appended once: 'a.mp4' becomes 'a.mp4?vframe/jpg/offset/0', while an
            // empty url or one already containing '?vframe' is loaded unchanged.
            String videoUrl = item.getField("url");
            //加载图片
            if (!TextUtils.isEmpty(videoUrl) && !videoUrl.contains("?vframe")) {
                videoUrl = videoUrl + "?vframe/jpg/offset/0";
            }
            GlideApp.with(getContext())
                    .load(videoUrl)
                    .apply(corner > 0 ? ImageOptionUtils.getRoundOptions(corner) : ImageOptionUtils.getNormalOptions())
                    .into(videoThumb);
            if (isShowDelete) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        } else if (type == 9999) {
            AppCompatImageView imageView = helper.getView(R.id.ivImage);
            IconTextView delete = helper.getView(R.id.iconDelete);
            CardView cardView = helper.getView(R.id.ivCard);
            if (cardView != null) {
                cardView.setRadius(corner);
            }
            //加载图片
            int resId = Integer.valueOf(url);
            // The url must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException; Glide treats the int as a drawable resource id.
            GlideApp.with(getContext())
                    .load(resId)
                    .apply(corner > 0 ? ImageOptionUtils.getRoundOptions(corner) : ImageOptionUtils.getNormalOptions())
                    .into(imageView);

            if (isShowDelete) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        }

        View layoutItem = helper.getView(R.id.layoutItem);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutItem.getLayoutParams();
        // Sizes change only when at least one is positive, and both are then copied as given.
        if (height > 0 || width > 0) {
            layoutParams.height = height;
            layoutParams.width = width;
        }
        // Unlike the size, the top margin is rewritten on every bind, falling back to 0.
        if (margin > 0) {
            layoutParams.topMargin = margin;
        } else {
            layoutParams.topMargin = 0;
        }

        // Side margins come only from keys that exist and reset to 0 otherwise; an item with left
        // 16 and no right key gets leftMargin 16 and rightMargin 0.
        if (item.containsKey("left")) {
            int left = item.getField("left");
            layoutParams.leftMargin = left;
        } else {
            layoutParams.leftMargin = 0;
        }

        if (item.containsKey("right")) {
            int right = item.getField("right");
            layoutParams.rightMargin = right;
        } else {
            layoutParams.rightMargin = 0;
        }

        if (item.containsKey("bottom")) {
            int bottom = item.getField("bottom");
            layoutParams.bottomMargin = bottom;
        } else {
            layoutParams.bottomMargin = 0;
        }


        layoutItem.setLayoutParams(layoutParams);
    }
}
