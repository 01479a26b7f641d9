/*
 * Renders a goods detail page as a list whose rows are drawn by eleven registered item providers,
 * one per section kind such as banner, comments, SKU, store and video. Each row's type comes from
 * its entity.
 */
package mall.orange.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

import mall.orange.home.adapter.provider.AfterSaleItemProvider;
import mall.orange.home.adapter.provider.BannerItemProvider;
import mall.orange.home.adapter.provider.CommentItemProvider;
import mall.orange.home.adapter.provider.DetailItemProvider;
import mall.orange.home.adapter.provider.GoodInfoItemProvider;
import mall.orange.home.adapter.provider.ParamComplexItemProvider;
import mall.orange.home.adapter.provider.ParamSimpleItemProvider;
import mall.orange.home.adapter.provider.SkuItemProvider;
import mall.orange.home.adapter.provider.StoreItemProvider;
import mall.orange.home.adapter.provider.TitleItemProvider;
import mall.orange.home.adapter.provider.VideoItemProvider;
import mall.orange.ui.adapter.MultipleItemEntity;

public class GoodDetailAdapter extends BaseProviderMultiAdapter<MultipleItemEntity> {

    public GoodDetailAdapter(int returnRate) {
        super();
        addItemProvider(new BannerItemProvider());
        // returnRate is passed only to the comment provider.
        addItemProvider(new CommentItemProvider(returnRate));
        addItemProvider(new DetailItemProvider());
        addItemProvider(new GoodInfoItemProvider());
        addItemProvider(new ParamSimpleItemProvider());
        addItemProvider(new ParamComplexItemProvider());
        addItemProvider(new SkuItemProvider());
        addItemProvider(new StoreItemProvider());
        addItemProvider(new AfterSaleItemProvider());
        addItemProvider(new VideoItemProvider());
        addItemProvider(new TitleItemProvider());
    }

    @Override
    protected int getItemType(@NonNull List<? extends MultipleItemEntity> data, int position) {
        // The library picks the provider whose item type equals this value, so each entity's type
        // must match one of the providers registered above.
        return data.get(position).getItemType();
    }
}
