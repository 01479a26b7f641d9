// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator; no registry serves the
// library): a tab strip built from a CommonNavigatorAdapter, whose titles and indicator follow the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 通用指示器：adjustMode 为 true 时各标题平分宽度，否则按内容宽度排开并可横向滚动
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAttached;

    private HorizontalScrollView mScrollView;
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    private final List<View> mTitleSlots = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private int mSelectedIndex;
    private int mScrolledPosition;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mAttached) {
                init();
            }
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        if (mAttached) {
            init();
        }
    }

    /**
     * Called by MagicIndicator.setNavigator: the tabs are built now, with the adjust mode set by then.
     */
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < mTitleViews.size() ? mTitleViews.get(index) : null;
    }

    private void init() {
        removeAllViews();
        mTitleViews.clear();
        mTitleSlots.clear();
        mIndicator = null;
        mScrollView = null;
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = mAdapter.getCount();
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        mScrolledPosition = mSelectedIndex;
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            View slot;
            if (titleView instanceof View) {
                slot = (View) titleView;
            } else {
                // no title for this position: an empty slot keeps the indexes in step
                slot = new View(context);
                slot.setVisibility(GONE);
                titleView = null;
            }
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(slot, lp);
            mTitleViews.add(titleView);
            mTitleSlots.add(slot);
        }
        int contentWidth = mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        content.addView(titleContainer, new LayoutParams(contentWidth, LayoutParams.MATCH_PARENT));
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            // The library hands the indicator PositionData worked out during layout; this stub
            // hands it the slot views themselves, read for their bounds only when the indicator
            // draws.
            mIndicator.onPositionDataProvide(mTitleSlots);
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mTitleViews.get(i);
            if (titleView != null) {
                if (i == mSelectedIndex) {
                    titleView.onSelected(i, count);
                } else {
                    titleView.onDeselected(i, count);
                }
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(mSelectedIndex);
            mIndicator.onPageScrolled(mSelectedIndex, 0, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleViews.size();
        if (position < 0 || position >= count) {
            return;
        }
        // the page at position is being left towards position + 1 by positionOffset
        boolean leftToRight = position >= mSelectedIndex;
        // titles of the pair scrolled before that are out of this pair now are fully left
        for (int i = mScrolledPosition; i <= mScrolledPosition + 1 && i < count; i++) {
            if ((i < position || i > position + 1) && mTitleViews.get(i) != null) {
                mTitleViews.get(i).onLeave(i, count, 1f, leftToRight);
            }
        }
        mScrolledPosition = position;
        IPagerTitleView current = mTitleViews.get(position);
        if (current != null) {
            current.onLeave(position, count, positionOffset, leftToRight);
        }
        if (position + 1 < count && mTitleViews.get(position + 1) != null) {
            mTitleViews.get(position + 1).onEnter(position + 1, count, positionOffset, leftToRight);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        int count = mTitleViews.size();
        if (position < 0 || position >= count) {
            return;
        }
        int last = mSelectedIndex;
        mSelectedIndex = position;
        if (last != position && last < count && mTitleViews.get(last) != null) {
            mTitleViews.get(last).onDeselected(last, count);
        }
        if (mTitleViews.get(position) != null) {
            mTitleViews.get(position).onSelected(position, count);
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // In this stub, the strip scrolls only when a page is selected, always centring the title;
        // the library also follows the scroll while it is in progress and centres on a settable
        // pivot.
        if (mScrollView != null) {
            // keeps the selected title in sight, centred where the strip allows
            View slot = mTitleSlots.get(position);
            mScrollView.smoothScrollTo(slot.getLeft() + slot.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
