/*
 * Supplies the title tabs for a MagicIndicator CommonNavigator built from a list of ShopDateType
 * entries. Each tab is a SelectBoldPagerTitleView with fixed colours, padding and text size.
 * Tapping one informs the FragmentContainerHelper, notifies the listener, then repaints every tab
 * from its ShopDateType status, so the highlight follows whichever entries have status 1 at that
 * moment, not the tapped index.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import mall.orange.store.bean.ShopDateType;
import mall.orange.ui.R;
import mall.orange.ui.util.DrawableUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ShopDateNavigatorAdapter extends CommonNavigatorAdapter {
    Context mContext;
    /**
     * Shared by getCount, getTitleView and setTitleBackground; sizes and statuses are read at
     * click time, so list changes show on the next repaint.
     */
    List<ShopDateType> mTitles;
    OnTitleClickListener mListener;
    FragmentContainerHelper helper;
    CommonNavigator commonNavigator;
    float mRadius;

    public ShopDateNavigatorAdapter(CommonNavigator commonNavigator,FragmentContainerHelper helper, Context mContext, List<ShopDateType> mTitles, OnTitleClickListener mListener) {
        this.mContext = mContext;
        this.helper = helper;
        this.mTitles = mTitles;
        this.mListener = mListener;
        this.commonNavigator = commonNavigator;
        mRadius = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public SimplePagerTitleView getTitleView(Context context, final int index) {
        ShopDateType type = mTitles.get(index);
        SelectBoldPagerTitleView titleView = new SelectBoldPagerTitleView(context);
        titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.ec_color_text_60646b));
        titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.ec_color_fc0d5e));
        titleView.setText(type.getDesc());
        titleView.getContentLeft();
        titleView.setPadding(ScreenUtils.dp2PxByIntSystem(mContext,R.dimen.dp_30),0, ScreenUtils.dp2PxByIntSystem(mContext,R.dimen.dp_30), 0);
        setTitleBackground(index,type,titleView);
        // The unit is points, not sp, so the system font scale does not change the tab text.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12.0f);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop below runs only after the listener returns, so status changes made in
                // the listener are what the repaint shows.
                helper.handlePageSelected(index);
                if (mListener != null) {
                    mListener.onTitleClick(index, type);
                }
                int count = mTitles.size();
                // Repaints every tab so the previously highlighted one loses its background;
                // getPagerTitleView must return a SimplePagerTitleView, since setTitleBackground
                // casts to it.
                for(int i=0;i<count;i++){
                    setTitleBackground(i,mTitles.get(i),commonNavigator.getPagerTitleView(i));
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // With a null indicator the navigator draws no indicator, so selection shows only through
        // tab colour and background.
        return null;
    }

    public interface OnTitleClickListener {
        void onTitleClick(int index, ShopDateType type);
    }

    public void setTitleBackground(int index,ShopDateType type,IPagerTitleView titleView){
        SimplePagerTitleView titleViewA = (SimplePagerTitleView) titleView;
        if(type.getStatus() == 1){
            titleViewA.getPaint().setFakeBoldText(true); // 设置中文字体加粗
            GradientDrawable drawable = null;
            // In GradientDrawable corner order, the first tab rounds its left corners, the last
            // its right ones and middle tabs stay square; with a single tab index 0 wins and only
            // the left side is rounded.
            if(index==0){
                drawable = DrawableUtil.generateDrableRadii(Color.parseColor("#FB0D5E")
                        ,new float[]{mRadius,mRadius,0,0,0,0,mRadius,mRadius});
            }else if(index==mTitles.size() - 1){
                drawable = DrawableUtil.generateDrableRadii(Color.parseColor("#FB0D5E")
                        ,new float[]{0,0,mRadius,mRadius,mRadius,mRadius,0,0});
            }else{
                drawable = DrawableUtil.generateDrableRadii(Color.parseColor("#FB0D5E")
                        ,new float[]{0,0,0,0,0,0,0,0});
            }
            // Alpha 13 of 255 leaves the fill at about five percent opacity.
            drawable.setAlpha(13);
            titleViewA.setBackground(drawable);
        }else{
            titleViewA.getPaint().setFakeBoldText(false);
            titleViewA.setBackground(null);
        }

    }
}
