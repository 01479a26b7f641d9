/*
 * Builds the tab strip for a MagicIndicator CommonNavigator whose tabs are HomeTGBean time slots:
 * the constructor joins the first group and the remaining slots, in that order, into allTitles,
 * which backs getCount and getTitleView. Each tab is an inflated custom layout that shows the
 * slot's names and a countdown to its end_at. It fades its secondary row out or back in according
 * to isCanTop, and changes colours on select and deselect. A tap goes to the
 * FragmentContainerHelper and then to the ScrollViewAtPostion listener. setCanTop and
 * addLastTitles call notifyDataSetChanged so the navigator rebuilds its tabs and indicator, while
 * currentTimeIndex and lastFirstIndex hold the selection state that callers read back.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.HomeTGApi;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.countdownview.CountdownView;
import mall.orange.ui.widget.countdownview.DynamicConfig;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

    private Context mContext;
    /**
     * Backing list for every tab: first-group entries come first, then the rest, so an index below
     * firstTitlesSize always refers to a first-group tab.
     */
    private List<HomeTGApi.HomeTGBean> allTitles = new ArrayList<>();
    private List<HomeTGApi.HomeTGBean> firstTitles;
    /**
     * Kept by reference, so addLastTitles appends to the caller's own list object.
     */
    private List<HomeTGApi.HomeTGBean> titles;//去掉第一个时间以后的所有时间
    private BaseQuickAdapter mAdapter;

    private CommonNavigator commonNavigator;
    /**
     * When true, tabs collapse their secondary row and getIndicator returns a line; when false, no
     * indicator is returned.
     */
    private boolean isCanTop;
    private boolean lastCanTop;

    private FragmentContainerHelper fragmentContainerHelper;
    private int timeCount = 0;
    /**
     * Follows the navigator's selection: onSelected overwrites it, and it starts at the
     * constructor's position.
     */
    private int currentTimeIndex;
    /**
     * Last tapped index that fell inside the first group; taps on later tabs leave it unchanged.
     */
    private int lastFirstIndex;
    /**
     * Captured once in the constructor; setNewData and addLastTitles do not change it.
     */
    private int firstTitlesSize;

    /**
     * position seeds both currentTimeIndex and lastFirstIndex, so before any selection or tap both
     * report the same tab.
     */
    public MyCommonNavigatorAdapter(Context context, List<HomeTGApi.HomeTGBean> firstTitles, List<HomeTGApi.HomeTGBean> titles, BaseQuickAdapter baseQuickAdapter, FragmentContainerHelper fragmentContainerHelper, int position) {
        this.mContext = context;
        this.titles = titles;
        this.firstTitles = firstTitles;
        this.firstTitlesSize = firstTitles.size();
        this.mAdapter = baseQuickAdapter;
        this.currentTimeIndex = position;
        this.lastFirstIndex = position;
        this.fragmentContainerHelper = fragmentContainerHelper;
        allTitles.addAll(firstTitles);
        allTitles.addAll(titles);
    }

    /**
     * Appends at the end of both lists, so existing tab indices keep their meaning, and then asks
     * the navigator to rebuild.
     */
    public void addLastTitles(List<HomeTGApi.HomeTGBean> longs) {
        allTitles.addAll(longs);
        titles.addAll(longs);
        notifyDataSetChanged();
    }

    /**
     * Replaces only allTitles; titles, firstTitles and firstTitlesSize keep their old values, so
     * the click handler's first-group test still uses the old first-group size.
     */
    public void setNewData(List<HomeTGApi.HomeTGBean> longs) {
        allTitles.clear();
        allTitles.addAll(longs);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return allTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(mContext);
        // Inflated without a parent, so the root's own layout params are not applied; the real
        // size is set when the view is handed to commonPagerTitleView below.
        View customLayout = LayoutInflater.from(mContext).inflate(R.layout.home_tg_index_layout, null);
        final AppCompatTextView tvStatus = customLayout.findViewById(R.id.tvStatus);
        final AppCompatTextView tvTime = customLayout.findViewById(R.id.tvTime);
        //点抢中的布局
        final AppCompatTextView tvLeave = customLayout.findViewById(R.id.tvLeave);
        final AppCompatImageView ivLeftIcon = customLayout.findViewById(R.id.ivIconLeft);
        final AppCompatImageView ivRightIcon = customLayout.findViewById(R.id.ivIconRight);
        final CountdownView countdownView = customLayout.findViewById(R.id.countdownView);
        final ConstraintLayout linearLayout = customLayout.findViewById(R.id.layout_content);
        // index comes from the navigator and stays within getCount, which is allTitles.size().
        HomeTGApi.HomeTGBean isInstance = allTitles.get(index);
        // If the bean is empty, the texts and countdown keep whatever the layout defines.
        if (EmptyUtils.isNotEmpty(isInstance)) {
            String tab_name = isInstance.getTab_name();
            String sub_name = isInstance.getSub_name();
            String end_at = isInstance.getEnd_at();
            tvTime.setText(tab_name);
            tvStatus.setText(sub_name);
            // A non-positive remaining time hides the countdown; a positive value is passed straight
            // to start as the countdown span.
            long hour = TimeUtils.pareStr2Long(end_at, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis();
            // The difference is in milliseconds: an end_at that parses to 90 minutes from now
            // gives 5,400,000 here.
            if (hour > 0) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(hour);
                // Hides the countdown when it runs out, so a tab that expires while shown ends in
                // the same state as the expired branch below.
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        countdownView.setVisibility(View.GONE);
                    }
                });
            } else {
                countdownView.stop();
                countdownView.setVisibility(View.GONE);
            }

        }
        // The click is set on the inner content layout, not on commonPagerTitleView. It first
        // moves the helper's selection to this tab, then updates lastFirstIndex, then asks the
        // listener, if one is set, to scroll with animation.
        linearLayout.setOnClickListener(v -> {
            fragmentContainerHelper.handlePageSelected(index, false);
            if (index < firstTitlesSize) {
                //记录正式的位置
                lastFirstIndex = index;
            }
            if (listenner != null) {
                listenner.scrollToPosition(index, true);
            }
        });

         // Runs on every rebuild. With isCanTop set, tvStatus fades to alpha 0 over 200 ms with a
         // linear interpolator, and when the fade ends the status, both icons, the countdown and
         // tvLeave are set to GONE; only views that are VISIBLE at that moment are changed.
         if (isCanTop) {
             ViewPropertyAnimatorCompat animatorCompat;
             animatorCompat = ViewCompat.animate(tvStatus);
             animatorCompat.setDuration(200);
             animatorCompat.alpha(0);
             animatorCompat.setInterpolator(new LinearInterpolator());
             animatorCompat.setListener(new ViewPropertyAnimatorListener() {
                 @Override
                 public void onAnimationStart(View view) {
                 }

                 @Override
                 public void onAnimationEnd(View view) {
                     if (tvStatus.getVisibility() == View.VISIBLE)
                         tvStatus.setVisibility(View.GONE);
                     if (ivLeftIcon.getVisibility() == View.VISIBLE)
                         ivLeftIcon.setVisibility(View.GONE);
                     if (ivRightIcon.getVisibility() == View.VISIBLE)
                         ivRightIcon.setVisibility(View.GONE);
                     if (countdownView.getVisibility() == View.VISIBLE)
                         countdownView.setVisibility(View.GONE);
                     if (tvLeave.getVisibility() == View.VISIBLE)
                         tvLeave.setVisibility(View.GONE);
                 }

                 @Override
                 public void onAnimationCancel(View view) {

                 }

             });

             animatorCompat.withLayer().start();
         } else {
             ViewPropertyAnimatorCompat animatorCompat;
             animatorCompat = ViewCompat.animate(tvStatus);
             animatorCompat.setDuration(200);
             animatorCompat.alpha(255);
             animatorCompat.setInterpolator(new LinearInterpolator());
             animatorCompat.withLayer().start();
             animatorCompat.setListener(new ViewPropertyAnimatorListener() {
                 @Override
                 public void onAnimationStart(View view) {
                 }

                 @Override
                 public void onAnimationEnd(View view) {
                     if (tvStatus.getVisibility() == View.GONE)
                         tvStatus.setVisibility(View.VISIBLE);
                     if (ivLeftIcon.getVisibility() == View.GONE)
                         ivLeftIcon.setVisibility(View.VISIBLE);
                     if (ivRightIcon.getVisibility() == View.GONE)
                         ivRightIcon.setVisibility(View.VISIBLE);
                     if (countdownView.getVisibility() == View.GONE && EmptyUtils.isNotEmpty(isInstance)
                             && TimeUtils.pareStr2Long(isInstance.getEnd_at(), "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis())
                         countdownView.setVisibility(View.VISIBLE);
                     if (tvLeave.getVisibility() == View.GONE)
                         tvLeave.setVisibility(View.VISIBLE);
                 }

                 @Override
                 public void onAnimationCancel(View view) {

                 }
             });
         }

        // Each tab is half the screen width: on a 1080 px wide screen every tab's content is 540
        // px.
        commonPagerTitleView.setContentView(customLayout, new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext) / 2, FrameLayout.LayoutParams.WRAP_CONTENT));
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // This is how getCurrentTimeIndex tracks the navigator's selection; the selected
                // tab also gets a background drawable behind tvTime and new countdown text
                // colours.
                currentTimeIndex = index;
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.item_white_txt_FFFFFF));
                tvTime.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_back_text_bg));
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.item_white_txt_FFFFFF));

                DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                        .setSuffixTextColor(ContextCompat.getColor(mContext, R.color.ec_color_222222))
                        .setTimeTextColor(ContextCompat.getColor(mContext, R.color.ec_color_222222))
                        .setConvertDaysToHours(true)
                        .build();
                countdownView.dynamicShow(dynamicConfig);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.ec_text_999999));
                tvTime.setBackground(null);
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.ec_text_666666));
                DynamicConfig dynamicConfig =
                        new DynamicConfig.Builder()
                                .setSuffixTextColor(ContextCompat.getColor(mContext, R.color.ec_text_666666))
                                .setTimeTextColor(ContextCompat.getColor(mContext, R.color.ec_text_666666))
                                .setConvertDaysToHours(true)
                                .build();
                countdownView.dynamicShow(dynamicConfig);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineWidth(mContext.getResources().getDimension(R.dimen.dp_24));
        linePagerIndicator.setRoundRadius(mContext.getResources().getDimension(R.dimen.dp_2));
        linePagerIndicator.setLineHeight(mContext.getResources().getDimension(R.dimen.dp_2));
        linePagerIndicator.setYOffset(mContext.getResources().getDimension(R.dimen.dp_8));
        linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.ec_color_222222));
        if (isCanTop){
            return linePagerIndicator;
        }else {
            return null;
        }
    }

    /**
     * Optional: the click handler checks it for null before calling.
     */
    private ScrollViewAtPostion listenner;

    public void setScrollToPosition(ScrollViewAtPostion listenner) {
        this.listenner = listenner;
    }

    /**
     * Triggers a full rebuild so every tab replays its fade in the new direction and getIndicator
     * is queried again.
     */
    public void setCanTop(boolean canTop) {
        isCanTop = canTop;
        notifyDataSetChanged();
    }

    public int getCurrentTimeIndex() {
        return currentTimeIndex;
    }

    /**
     * Only sets the field; it does not move the navigator's selection.
     */
    public void setCurrentTimeIndex(int currentTimeIndex) {
        this.currentTimeIndex = currentTimeIndex;
    }

    public int getLastFirstIndex() {
        return lastFirstIndex;
    }

    public void setLastFirstIndex(int lastFirstIndex) {
        this.lastFirstIndex = lastFirstIndex;
    }

    /**
     * Returns the live internal list, not a copy; changing it does not notify the navigator.
     */
    public List<HomeTGApi.HomeTGBean> getAllTitles() {
        return allTitles;
    }

    public List<HomeTGApi.HomeTGBean> getFirstTitles() {
        return firstTitles;
    }

    public List<HomeTGApi.HomeTGBean> getTitles() {
        return titles;
    }


    /**
     * scrollToPosition is called by a tab click with isAnima true; changeLimitItem is not called
     * anywhere in this class.
     */
    public interface ScrollViewAtPostion {
        void scrollToPosition(int position, boolean isAnima);

        void changeLimitItem(int position, int type, boolean isForce);
    }

    /**
     * Moves the two icons between anchors. In top mode the left icon's right edge is tied to
     * tvLeave and the right icon's left edge to countdownView, both centred vertically on tvLeave.
     * Otherwise both icons flank tvStatus. clear runs first so that constraints from the other
     * mode do not stay on the icons.
     */
    private void changeConstLayout(boolean isCanTop, ConstraintLayout layout, AppCompatImageView leftIcon, AppCompatImageView rightIcon) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.clear(R.id.ivIconLeft);
        constraintSet.clear(R.id.ivIconRight);
        if (isCanTop) {
            constraintSet.connect(R.id.ivIconLeft, ConstraintSet.RIGHT, R.id.tvLeave, ConstraintSet.LEFT);
            constraintSet.connect(R.id.ivIconLeft, ConstraintSet.TOP, R.id.tvLeave, ConstraintSet.TOP);
            constraintSet.connect(R.id.ivIconLeft, ConstraintSet.BOTTOM, R.id.tvLeave, ConstraintSet.BOTTOM);

            constraintSet.connect(R.id.ivIconRight, ConstraintSet.LEFT, R.id.countdownView, ConstraintSet.RIGHT);
            constraintSet.connect(R.id.ivIconRight, ConstraintSet.TOP, R.id.tvLeave, ConstraintSet.TOP);
            constraintSet.connect(R.id.ivIconRight, ConstraintSet.BOTTOM, R.id.tvLeave, ConstraintSet.BOTTOM);
        } else {
            constraintSet.connect(R.id.ivIconLeft, ConstraintSet.RIGHT, R.id.tvStatus, ConstraintSet.LEFT);
            constraintSet.connect(R.id.ivIconLeft, ConstraintSet.TOP, R.id.tvStatus, ConstraintSet.TOP);
            constraintSet.connect(R.id.ivIconLeft, ConstraintSet.BOTTOM, R.id.tvStatus, ConstraintSet.BOTTOM);

            constraintSet.connect(R.id.ivIconRight, ConstraintSet.LEFT, R.id.tvStatus, ConstraintSet.RIGHT);
            constraintSet.connect(R.id.ivIconRight, ConstraintSet.TOP, R.id.tvStatus, ConstraintSet.TOP);
            constraintSet.connect(R.id.ivIconRight, ConstraintSet.BOTTOM, R.id.tvStatus, ConstraintSet.BOTTOM);
        }
        constraintSet.applyTo(layout);

    }
}
