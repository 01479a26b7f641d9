package com.ms.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.List;

/**
 * Stand-in for the Banner of com.ms.banner, written from this app's callers: a ViewPager over the
 * items given to setPages, one page per item built by the BannerViewHolder, shown by start(). It
 * plays by itself (every two seconds, from the last page back to the first) while auto play is on,
 * a row of dots at the bottom marks the current page unless the style is NOT_INDICATOR, and a click
 * on a page reaches the OnBannerClickListener with the items and that item's position.
 */
public class Banner extends FrameLayout {

    /** Banner style without the dots; any other style shows them. */
    public static final int NOT_INDICATOR = 0;
    /** Indicator gravities: the dots at the bottom left, centre or right. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private static final int DELAY_TIME = 2000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private List<?> mDatas;
    private PagerAdapter mAdapter;
    private int mBannerStyle = NOT_INDICATOR;
    private int mIndicatorGravity = CENTER;
    private int mStartPage;
    private boolean mAutoPlay = true;
    // Cleared by stopAutoPlay: once the view is detached, removeCallbacks misses a task posted
    // while attached, which kept the banner turning.
    private boolean mPlaying;
    private OnBannerClickListener mOnBannerClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * The library's banner also pauses auto play while a finger is down and resumes on lift; this
     * stub has no touch handling for that.
     */
    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            int count = mDatas == null ? 0 : mDatas.size();
            if (count > 1) {
                // The library loops by padding the pages, so it keeps sliding forward; here the
                // last page slides back across every page to the first.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        addView(mIndicator);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    mIndicator.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
    }

    public void setIndicatorGravity(int indicatorGravity) {
        mIndicatorGravity = indicatorGravity;
    }

    public <T> void setPages(List<? extends T> datas, BannerViewHolder<T> holder) {
        mDatas = datas;
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = holder.createView(getContext(), position, datas.get(position));
                page.setOnClickListener(v -> {
                    if (mOnBannerClickListener != null) {
                        mOnBannerClickListener.onBannerClick(datas, position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    /** The page start() shows first. */
    public void setCurrentPage(int page) {
        mStartPage = page;
    }

    /** Shows the pages given to setPages, with their dots, and starts playing. */
    public void start() {
        mViewPager.setAdapter(mAdapter);
        mIndicator.removeAllViews();
        if (mBannerStyle != NOT_INDICATOR) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mDatas.size(); i++) {
                View dot = new View(getContext());
                dot.setBackground(dotDrawable());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                mIndicator.addView(dot, params);
            }
        }
        int horizontal = mIndicatorGravity == LEFT ? Gravity.START
                : mIndicatorGravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | horizontal);
        params.setMargins(0, 0, 0, (int) (8 * getResources().getDisplayMetrics().density));
        mIndicator.setLayoutParams(params);
        mViewPager.setCurrentItem(mStartPage, false);
        if (mIndicator.getChildCount() > mStartPage) {
            mIndicator.getChildAt(mStartPage).setSelected(true);
        }
        startAutoPlay();
    }

    /** A white dot when selected, a faint one otherwise. */
    private StateListDrawable dotDrawable() {
        StateListDrawable states = new StateListDrawable();
        GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.OVAL);
        selected.setColor(Color.WHITE);
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(0x66FFFFFF);
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Replaces the listener that is told of page scrolls and selections (positions of the items);
     * null removes it.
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

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        mOnBannerClickListener = onBannerClickListener;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void startAutoPlay() {
        removeCallbacks(mPlayTask);
        mPlaying = mAutoPlay;
        if (mAutoPlay) {
            postDelayed(mPlayTask, DELAY_TIME);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        removeCallbacks(mPlayTask);
    }
}
