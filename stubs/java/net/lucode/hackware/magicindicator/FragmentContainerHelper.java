// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator; no registry serves
// the library): drives attached indicators the way a pager would when tabs switch content without a pager.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 没有 ViewPager 时，由它把选中位置（可带滚动动画）分发给指示器
 */
public class FragmentContainerHelper {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Fixed in this stub; the library defaults to 150 ms but lets setDuration and setInterpolator
     * change it.
     */
    private static final int DURATION = 150;

    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private ValueAnimator mScrollAnimator;
    private int mLastSelectedIndex;

    public FragmentContainerHelper() {
    }

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(int selectedIndex, boolean smooth) {
        if (mLastSelectedIndex == selectedIndex) {
            return;
        }
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        int from = mLastSelectedIndex;
        mLastSelectedIndex = selectedIndex;
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
            indicator.onPageSelected(selectedIndex);
        }
        if (!smooth) {
            dispatchScrolled(selectedIndex);
            dispatchIdle();
            return;
        }
        // Starts from the last target index; when an animation is cut short, the library starts
        // from the animator's current value instead, so here an interrupted slide jumps.
        mScrollAnimator = ValueAnimator.ofFloat(from, selectedIndex);
        mScrollAnimator.setDuration(DURATION);
        mScrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mScrollAnimator.addUpdateListener(animation -> dispatchScrolled((float) animation.getAnimatedValue()));
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchIdle();
            }
        });
        mScrollAnimator.start();
    }

    private void dispatchScrolled(float position) {
        int index = (int) Math.floor(position);
        float offset = position - index;
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageScrolled(index, offset, 0);
        }
    }

    private void dispatchIdle() {
        for (MagicIndicator indicator : mMagicIndicators) {
            indicator.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }
}
