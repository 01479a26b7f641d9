/*
 * Binds home-page goods recommendation cells in a multi-type RecyclerView list. The constructor
 * registers one layout per item type key, and convert routes each MultipleItemEntity by its item
 * type to a style method. The image style methods first hand the holder and the stored memberType
 * to a ViewConfig helper, then load the entity's IMAGE_URL with Glide, each shaping the image its
 * own way. The "more" type only resizes a text view from two extend fields and loads no image.
 */
package mall.orange.home.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.hjq.shape.view.ShapeImageView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;

public class RpMainGoodsAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    /**
     * Item type keys: each must match the type carried by the entities in the list, and init maps
     * each one to its own layout.
     */
    public static final int GOODS_RECOMMEND_STYLE_2 = 77702;
    public static final int GOODS_RECOMMEND_STYLE_3 = 77703;
    public static final int GOODS_RECOMMEND_STYLE_5 = 77705;
    public static final int GOODS_RECOMMEND_STYLE_8 = 77708;
    //更多商品
    public static final int GOODS_RECOMMEND_STYLE_MORE = 7770777;

    /**
     * Passed through to ViewConfig on every bind, and fixed for the adapter's lifetime because
     * only the constructor sets it.
     */
    private int memberType = 0;

    public RpMainGoodsAdapter(List<MultipleItemEntity> data, int memberType) {
        super(data);
        this.memberType = memberType;
        // Layouts are registered here, right after super(data), so they are in place before the
        // adapter is attached and starts binding.
        init();
    }

    private void init() {
        //不同的布局给不同的item设置类型
        addItemType(GOODS_RECOMMEND_STYLE_2, R.layout.oragne_item_t_style_2);
        addItemType(GOODS_RECOMMEND_STYLE_3, R.layout.orange_item_t_style_3);
        addItemType(GOODS_RECOMMEND_STYLE_5, R.layout.orange_item_t_style_5);
        addItemType(GOODS_RECOMMEND_STYLE_8, R.layout.orange_item_t_style_8);
        addItemType(GOODS_RECOMMEND_STYLE_MORE, R.layout.rp_main_goods_style_more);

    }

    @Override
    protected void convert(@NonNull MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        switch (item.getItemType()) {
            case GOODS_RECOMMEND_STYLE_2:
                showGoodsStyle_2(helper, item);
                break;
            case GOODS_RECOMMEND_STYLE_3:
                showGoodsStyle_3(helper, item);
                break;
            case GOODS_RECOMMEND_STYLE_5:
            // Styles 5 and 8 share one binder, so both layouts must hold the views it looks up,
            // img_root_cl and ivImage.
            case GOODS_RECOMMEND_STYLE_8:
                showGoodsStyle_5(helper, item);
                break;
            case GOODS_RECOMMEND_STYLE_MORE:
                showGoodsStyleMore(helper, item);
                break;
        }
    }

    /**
     * 显示查看更多
     */
    private void showGoodsStyleMore(MultipleViewHolder helper, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        AppCompatTextView watch_more = helper.getView(R.id.item_watch_more);
        // Both values are in dp and go through ScreenUtils.dp2PxInt below; they are unboxed into
        // int, so they must hold Integer values. Example: EXTEND_1 = 40 and EXTEND_2 = 8 give a
        // 40dp-tall view placed 8dp below its top constraint.
        int height = item.getField(CommonOb.ExtendFields.EXTEND_1);
        int topMargin = item.getField(CommonOb.ExtendFields.EXTEND_2);
        // The cast requires the text view's parent to be a ConstraintLayout. Calling
        // setLayoutParams afterwards makes the new height and margin take effect on a reused view.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) watch_more.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2PxInt(getContext(), height);
        layoutParams.topMargin = ScreenUtils.dp2PxInt(getContext(), topMargin);
        watch_more.setLayoutParams(layoutParams);
    }

    private void showGoodsStyle_3(MultipleViewHolder helper, MultipleItemEntity item) {
        // Style 3 uses the same ViewConfig helper as style 2; only the image load differs, with
        // rounded corners whose radius comes from R.dimen.dp_4 and a placeholder shown while
        // loading.
        ViewConfig.rootGoodInfoStyle3(getContext(), memberType, helper, item);
        AppCompatImageView ivImageView = (AppCompatImageView) helper.getView(R.id.ivImage);
        String imgUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);

        GlideApp.with(getContext())
                .load(imgUrl)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)))
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivImageView);
    }

    private void showGoodsStyle_2(MultipleViewHolder helper, MultipleItemEntity item) {
        ViewConfig.rootGoodInfoStyle3(getContext(), memberType, helper, item);
        ShapeImageView ivImageView = (ShapeImageView) helper.getView(R.id.ivImage);
        String imgUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);
        // dpSize fills all four placeholders of the crop format string below, so the requested
        // crop is square, based on R.dimen.dp_136.
        int dpSize = ScreenUtils.dp2PxInt(getContext(), getContext().getResources().getDimension(R.dimen.dp_136));

        String imageSting = String.format(getContext().getString(R.string.String_image_url_crop_info), dpSize, dpSize, dpSize, dpSize);

        //裁剪参数拼接在URL后面
        GlideApp.with(getContext())
                .load(imgUrl + imageSting)
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivImageView);

    }

    private void showGoodsStyle_5(MultipleViewHolder helper, MultipleItemEntity item) {
        // Unlike styles 2 and 3, the image box takes its shape from the entity's own image size
        // rather than from a fixed crop.
        ViewConfig.rootGoodInfoStyle5(getContext(), memberType, helper, item);
        ConstraintLayout img_root_cl = (ConstraintLayout) helper.getView(R.id.img_root_cl);

        AppCompatImageView ivImageView = (AppCompatImageView) helper.getView(R.id.ivImage);
        String imgUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);
        // Only the ratio of these two values matters, so any consistent unit works; both are
        // unboxed and must hold Integer values.
        int imgWidth = item.getField(CommonOb.ExtendFields.EXTEND_12);
        int imgHeight = item.getField(CommonOb.ExtendFields.EXTEND_13);

        // The current constraints are cloned and then applied back, so only ivImage's ratio
        // changes and the rest of the XML layout stays as it is.
        ConstraintSet cSet = new ConstraintSet();
        cSet.clone(img_root_cl);

        //按图片宽高设置显示比例
        StringBuffer dimensionRatio_imageWH_SB = new StringBuffer()
                .append("h")
                .append(",")
                .append(imgWidth)
                .append(":")
                .append(imgHeight);

        cSet.setDimensionRatio(R.id.ivImage, dimensionRatio_imageWH_SB.toString());
        cSet.applyTo(img_root_cl);

        // No placeholder is set here; the request options come only from
        // ImageOptionUtils.getNormalOptions.
        GlideApp.with(getContext())
                .load(imgUrl)
                .apply(ImageOptionUtils.getNormalOptions())
                .into(ivImageView);
    }

}
