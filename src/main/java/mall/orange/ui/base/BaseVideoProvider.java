/*
 * Renders one video cell for view type 1002, loading the item's url with a frame suffix into
 * video_thumb, with optional rounded corners and delete icon, and sizing the cell from the item's
 * fields. Tapping the card calls BigImageShowUtils.showVideo with the url as stored, not the
 * suffixed one.
 */
package mall.orange.ui.base;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import mall.orange.ui.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * @desc: item_picture图片显示
 */

public class BaseVideoProvider extends BaseItemProvider<MultipleItemEntity> {

    public BaseVideoProvider() {
        // Registers four child ids, though onClick acts only on ivCard.
        addChildClickViewIds(R.id.ivCard, R.id.layoutItem, R.id.ivImage, R.id.iconDelete);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_picture_video_match;
    }

    @Override
    public int getItemViewType() {
        return 1002;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity data) {
        // These keys are read as the declared types, so each entity needs all of them with
        // matching value types.
        String url = data.getField("url");
        int corner = data.getField("corner");
        boolean isShowDelete = data.getField("isShowDelete");
        int height = data.getField("height");
        int width = data.getField("width");
        int margin = data.getField("topMargin");

        IconTextView delete = helper.getView(R.id.iconDelete);
        AppCompatImageView videoThumb = helper.getView(R.id.video_thumb);
        CardView cardView = helper.getView(R.id.ivCard);
        if (cardView != null) {
            // The radius is reset on every bind, including 0, for recycled holders.
            cardView.setRadius(corner);
        }
        // The suffix is added once; 'a.mp4' loads as 'a.mp4?vframe/jpg/offset/0', and an empty url
        // stays as is.
        String videoUrl = data.getField("url");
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

        View layoutItem = helper.getView(R.id.layoutItem);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutItem.getLayoutParams();
        // Size and top margin are applied only when height or width is positive; the margin must
        // also be positive.
        if (height > 0 || width > 0) {
            layoutParams.height = height;
            layoutParams.width = width;
            if (margin > 0) {
                layoutParams.topMargin = margin;
            }
        }
        layoutItem.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onClick(helper, view, data, position);
        int id = view.getId();
        if (id == R.id.ivCard) {
            String url = data.getField("url");
            // Passes the stored url, without the suffix added in convert().
            BigImageShowUtils.showVideo(url);
        }
    }
}
