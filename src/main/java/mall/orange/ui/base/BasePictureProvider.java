/*
 * Renders one picture cell for view type 1000 in a multi-type quick adapter, reading url, corner,
 * delete flag, size and top margin from the item's fields. convert() loads the image with Glide,
 * toggles the delete icon and resizes the cell. A tap builds a url list from every adapter item
 * and opens the big-image viewer at this item's index.
 */
package mall.orange.ui.base;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * @desc: item_picture图片显示
 */

public class BasePictureProvider extends BaseItemProvider<MultipleItemEntity> {


    public BasePictureProvider() {
        // Registers these ids so taps on them reach onClick below.
        addChildClickViewIds(R.id.ivCard, R.id.layoutItem, R.id.ivImage, R.id.iconDelete);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_picture_picture_match;
    }

    @Override
    public int getItemViewType() {
        return 1000;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity data) {
        // Each key is read as the type of its variable, so each entity must carry all six keys
        // with matching value types.
        String url = data.getField("url");
        int corner = data.getField("corner");
        boolean isShowDelete = data.getField("isShowDelete");
        int height = data.getField("height");
        int width = data.getField("width");
        int margin = data.getField("topMargin");

        AppCompatImageView picture = helper.getView(R.id.ivImage);
        IconTextView delete = helper.getView(R.id.iconDelete);
        CardView cardView = helper.getView(R.id.ivCard);
        if (cardView != null) {
            // The radius is set even when 0 so a recycled holder does not keep an earlier item's
            // corner.
            cardView.setRadius(corner);
        }
        //加载图片
        GlideApp.with(getContext())
                .load(url)
                .apply(corner > 0 ? ImageOptionUtils.getRoundOptions(corner) : ImageOptionUtils.getNormalOptions())
                .into(picture);

        // Both branches set visibility because holders are reused across items.
        if (isShowDelete) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        View layoutItem = helper.getView(R.id.layoutItem);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutItem.getLayoutParams();
        // Sizes change only when at least one is positive, and then both are copied as given, so
        // height 300 with width 0 gives 300 by 0; topMargin is applied only inside this branch and
        // only when positive.
        if (height > 0 || width > 0) {
            layoutParams.height = height;
            layoutParams.width = width;
            if (margin > 0) {
                layoutParams.topMargin = margin;
            }
        }
        layoutItem.setLayoutParams(layoutParams);

        // The url list is built at tap time from the current adapter data, and this item's current
        // index is looked up then.
        helper.getView(R.id.layoutItem).setOnClickListener(v -> {
            List<MultipleItemEntity> list = getAdapter().getData();
            List<String> urlList = new ArrayList<>();
            for (MultipleItemEntity entity : list) {
                urlList.add(entity.getField("url"));
            }
            BigImageShowUtils.showImageBig(urlList, getAdapter().getItemPosition(data), getContext());
        });
    }


    @Override
    public void onClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onClick(helper, view, data, position);
        int id = view.getId();
        // Image taps open the viewer at the clicked position; a tap on iconDelete gets nothing
        // here beyond the base call.
        if (id == R.id.ivCard || id == R.id.layoutItem || id == R.id.ivImage) {
            List<MultipleItemEntity> list = getAdapter().getData();
            List<String> urlList = new ArrayList<>();
            for (MultipleItemEntity entity : list) {
                urlList.add(entity.getField("url"));
            }
            BigImageShowUtils.showImageBig(urlList, position, getContext());
        }
    }
}
