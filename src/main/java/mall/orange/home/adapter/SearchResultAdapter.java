/*
 * Binds product rows for search results. Each bind passes the holder and the current member type
 * to ViewConfig.rootGoodInfoStyle5, then loads the product image with crop parameters appended to
 * its URL.
 */
package mall.orange.home.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import mall.orange.home.R;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;

/**
 * desc   : 商品列表适配器
 */
public class SearchResultAdapter extends BaseQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    /**
     * Stays 0 until setmMemberType is called. The setter does not refresh the list, so only rows
     * bound afterwards see a new value.
     */
    private int mMemberType;

    public SearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull MultipleViewHolder holder, MultipleItemEntity item) {
        if (EmptyUtils.isEmpty(item)) return;
        ViewConfig.rootGoodInfoStyle5(getContext(), mMemberType, holder, item);
        AppCompatImageView ivImageView = (AppCompatImageView) holder.getView(R.id.ivImage);
        String imgUrl = item.getField(CommonOb.MultipleFields.IMAGE_URL);
        // Width comes from R.dimen.dp_172 and height from R.dimen.dp_190. They fill the crop
        // format as width, height, width, height, so this crop is not square like the one in
        // RpMainGoodsAdapter.
        int dpHSize = ScreenUtils.dp2PxInt(getContext(), getContext().getResources().getDimension(R.dimen.dp_172));
        int dpVSize = ScreenUtils.dp2PxInt(getContext(), getContext().getResources().getDimension(R.dimen.dp_190));

        String imageSting = String.format(getContext().getString(R.string.String_image_url_crop_info), dpHSize, dpVSize, dpHSize, dpVSize);

        //裁剪参数拼接在URL后面
        GlideApp.with(getContext())
                .load(imgUrl + imageSting)
                .placeholder(R.mipmap.ec_icon_index_placeholder)
                .into(ivImageView);
    }

    public void setmMemberType(int mMemberType) {
        this.mMemberType = mMemberType;
    }
}
