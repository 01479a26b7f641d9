package mall.orange.store.activity;

import android.content.Context;

import androidx.core.content.ContextCompat;

import mall.orange.store.R;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

class StoreTeamActivity$1 extends CommonNavigatorAdapter {
    final StoreTeamActivity activity;

    StoreTeamActivity$1(StoreTeamActivity storeTeamActivity) {
        this.activity = storeTeamActivity;
    }

    /**
     * This count must match the number of pages in the activity's pager, because each title index
     * is used as a page index when clicked.
     */
    public int getCount () {
        return this.activity.mTitles.size();
    }

    public IPagerTitleView getTitleView (Context context, int i) {
        final SimplePagerTitleView colorTransitionPagerTitleView = new SelectBoldPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(this.activity.getContext(), R.color.common_text_color_999999));
        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(this.activity.getContext(), R.color.common_text_color_222222));
        colorTransitionPagerTitleView.setText((CharSequence) this.activity.mTitles.get(i));
        colorTransitionPagerTitleView.setSingleLine(false);
        // getDimension returns pixels, so the value is turned back into sp because
        // TextView.setTextSize takes sp by default.
        colorTransitionPagerTitleView.setTextSize(ConvertUtils.px2sp(this.activity.getContext(), this.activity.getResources().getDimension(R.dimen.sp_12)));
        // Each view gets its own listener holding index i, so tapping a title selects page i.
        colorTransitionPagerTitleView.setOnClickListener(new StoreTeamActivity$1$1(this, i));
        return colorTransitionPagerTitleView;
    }

    public IPagerIndicator getIndicator (Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        linePagerIndicator.setLineHeight(this.activity.getResources().getDimension(R.dimen.dp_3));
        linePagerIndicator.setLineWidth(this.activity.getResources().getDimension(R.dimen.dp_24));
        linePagerIndicator.setRoundRadius(this.activity.getResources().getDimension(R.dimen.dp_2));
        linePagerIndicator.setColors(ContextCompat.getColor(this.activity.getContext(), R.color.common_text_color_222222));
        return linePagerIndicator;
    }
}
