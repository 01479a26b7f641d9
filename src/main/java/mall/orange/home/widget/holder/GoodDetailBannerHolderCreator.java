/*
 * Supplies ConvenientBanner with page holders. Each createHolder call returns a new
 * GoodDetailBannerHolder that shares the context and banner given here.
 */
package mall.orange.home.widget.holder;

import android.content.Context;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import mall.orange.ui.adapter.MultipleItemEntity;

public class GoodDetailBannerHolderCreator implements CBViewHolderCreator<GoodDetailBannerHolder> {
    private Context mContext;
    ConvenientBanner<MultipleItemEntity> convenientBanner;

    public GoodDetailBannerHolderCreator(Context mContext, ConvenientBanner<MultipleItemEntity> convenientBanner) {
        this.mContext = mContext;
        this.convenientBanner = convenientBanner;
    }

    @Override
    public GoodDetailBannerHolder createHolder() {
        // Passing the banner in lets each holder stop and restart turning as video playback
        // changes.
        return new GoodDetailBannerHolder(mContext, convenientBanner);
    }
}
