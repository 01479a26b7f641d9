/*
 * Supplies a MagicIndicator CommonNavigator with text tabs, one per MultipleItemEntity, labelled
 * by its TEXT field. Tabs are bold-on-select title views whose colours and indicator colour depend
 * on isDark. A tap forwards to the FragmentContainerHelper and then to an optional
 * OnTitleClickListener. setDark only stores the flag, so it must be called before the navigator
 * builds its views, or be followed by a rebuild, for the new colours to show.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 分类标签  适配器
 */
public class SortNavigatorAdapter extends CommonNavigatorAdapter {

    private Context mContext;
    /**
     * Held by reference and returned by getData, so getCount and click lookups always see the
     * caller's current contents.
     */
    private List<MultipleItemEntity> data;

    private FragmentContainerHelper helper;


    /**
     * Overwritten by every getTitleView call, so it always holds the most recently built tab.
     */
    private SimplePagerTitleView simplePagerTitleView;
    private boolean isDark = false;

    public SortNavigatorAdapter(Context context, List<MultipleItemEntity> d, FragmentContainerHelper helper) {
        this.mContext = context;
        this.data = d;
        this.helper = helper;

    }

    @Override
    public int getCount() {
        return data.size();
    }


    private OnTitleClickListener mListener;

    public void setmListener(OnTitleClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 标题Item的点击回掉
     */
    public interface OnTitleClickListener {
        void onTitleClick(int index, MultipleItemEntity item);
    }


    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {

        // The TEXT field is cast to String, so any other stored type throws ClassCastException
        // here.
        String titleName = (String) data.get(position).getField(CommonOb.CommonFields.TEXT);
        // A tab with an empty title gets no view: the method falls through and returns null.
        if (EmptyUtils.isNotEmpty(titleName)) {
            SelectBoldPagerTitleView selectBoldPagerTitleView = new SelectBoldPagerTitleView(context);
            simplePagerTitleView = selectBoldPagerTitleView;
            if (isDark) {
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.ec_color_text_202124));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.ec_color_fc0d5e));
            } else {
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.ec_color_white_70));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.item_white_txt_FFFFFF));
            }
            simplePagerTitleView.getContentLeft();
            // Size is 16 in points (COMPLEX_UNIT_PT), not sp.
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 16);
            simplePagerTitleView.setText(titleName);
            // The helper is told first so the indicator moves, then the entity is re-read from
            // data at click time, so the listener sees the list's contents as they are then.
            simplePagerTitleView.setOnClickListener(v1 -> {
                helper.handlePageSelected(position);
                MultipleItemEntity multipleItemEntity = data.get(position);
                if (mListener != null)
                    mListener.onTitleClick(position, multipleItemEntity);
            });
            return selectBoldPagerTitleView;
        }
        return null;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // MODE_WRAP_CONTENT makes the line as wide as the title text; its colour follows isDark,
        // just as the title colours do.
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        if (isDark) {
            linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.ec_color_fc0d5e));
        } else {
            linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.item_white_txt_FFFFFF));
        }
        return linePagerIndicator;
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }


    public List<MultipleItemEntity> getData() {
        return data;
    }
}
