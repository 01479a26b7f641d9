/*
 * A ViewPager with one page per item, each from a fresh holder; a self-reposting task advances it
 * between startTurning and stopTurning, and page clicks report the item position.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), written from this app's callers: a
 * ViewPager over the items, one page per item built by the holder creator's holders. It turns by
 * itself between startTurning and stopTurning, going back to the first page after the last one when
 * it can loop, and a click on a page reaches the OnItemClickListener with that item's position.
 */
public class ConvenientBanner<T> extends FrameLayout {

    private final ViewPager mViewPager;
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Starts false in this stub, so auto-turning halts on the last page until setCanLoop(true);
     * the library's banner loops by default.
     */
    private boolean mCanLoop;
    private boolean mTurning;
    private long mTurningTime;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            int next = mViewPager.getCurrentItem() + 1;
            if (count > 1 && (next < count || mCanLoop)) {
                mViewPager.setCurrentItem(next % count);
            }
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mViewPager.setAdapter(new PageAdapter());
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    /**
     * Replaces the listener that is told of page scrolls and selections (positions of the items).
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = onPageChangeListener;
        if (onPageChangeListener != null) {
            mViewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    public void startTurning(long autoTurningTime) {
        stopTurning();
        mTurning = true;
        mTurningTime = autoTurningTime;
        postDelayed(mTurnTask, autoTurningTime);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Just the item count, so swiping by hand stops at both ends even when looping, unlike
            // the library, where a looping banner can be swiped round.
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Holder<T> holder = mHolderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            page.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
