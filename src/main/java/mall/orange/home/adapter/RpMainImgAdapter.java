/*
 * Shows single-image cells in three width variants and scales each image's height so the picture
 * keeps the aspect ratio of the entity's stored width and height. convert sends all three
 * registered types to one binder. That binder picks a width per type and asks Glide to load the
 * image at the computed size.
 */
package mall.orange.home.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;

public class RpMainImgAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    /**
     * These keys are private, so whatever builds the entity list must use the same numeric values
     * for its types to match.
     */
    private final int RP_MAIN_IMG_STYLE_1 = 15151501;
    private final int RP_MAIN_IMG_STYLE_2 = 15151502;
    private final int RP_MAIN_IMG_STYLE_3 = 15151503;

    public RpMainImgAdapter(List<MultipleItemEntity> data) {
        super(data);
        init();
    }

    private void init() {
        //不同的布局给不同的item设置类型
        addItemType(RP_MAIN_IMG_STYLE_1, R.layout.rp_main_img_style_1);
        addItemType(RP_MAIN_IMG_STYLE_2, R.layout.rp_main_img_style_2);
        addItemType(RP_MAIN_IMG_STYLE_3, R.layout.rp_main_img_style_3);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        switch (item.getItemType()) {
            case RP_MAIN_IMG_STYLE_1:
            case RP_MAIN_IMG_STYLE_2:
            case RP_MAIN_IMG_STYLE_3:
                showItemStyle(helper, item);
                break;
        }
    }

    private void showItemStyle(BaseViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatImageView ivItem = helper.getView(R.id.rp_item_main_img);
        String imageUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);
        // EXTEND_13 holds the source width and EXTEND_14 the source height, read here in reverse
        // order. Both are unboxed into int.
        int viewHeight = item.getField(CommonOb.ExtendFields.EXTEND_14);
        int viewWidth = item.getField(CommonOb.ExtendFields.EXTEND_13);

        int width;
        int height;
        switch (item.getItemType()) {
            case RP_MAIN_IMG_STYLE_1:
                width = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_304);
                break;
            case RP_MAIN_IMG_STYLE_2:
                width = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_146);
                break;
            default:
                width = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_91);
                break;
        }
        // width is cast to float first so the fraction survives; integer division would truncate.
        // Example: a 300px width with a 600x400 source gives 300 / 600 * 400 = 200.0, so height is
        // 200, and the int cast drops any fractional pixel.
        float newViewHeight = (float) width / viewWidth * viewHeight;
        height = (int) newViewHeight;

        // override only sets the size Glide decodes the image to; the ImageView's own layout
        // params are not changed here.
        GlideApp.with(getContext())
                .load(imageUrl)
                .apply(new RequestOptions().override(width, height))
                .into(ivItem);
    }
}
