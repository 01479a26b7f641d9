/*
 * Slides the content view sideways to reveal a menu on the left or right, with the slide done as a
 * horizontal scroll of the whole layout. onLayout places the content in place, the left menu just
 * beyond the left edge and the right menu just beyond the content's right edge. A positive scrollX
 * therefore shows the right menu and a negative one shows the left menu. Touch handling takes over
 * a gesture once it moves past the touch slop, keeps scrollX within minScroll and maxScroll, and
 * on release animates through mScroller and mSettle to fully open or fully closed.
 */
package mall.orange.ui.widget.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import mall.orange.ui.R;

/**
 * desc : 侧滑菜单：内容 View 左滑露出右侧菜单、右滑露出左侧菜单，松手时滑过菜单一半则展开，否则收起。
 * 子 View 由属性 contentView / leftMenuView / rightMenuView 指定（id）；未指定 contentView 时取第一个子 View
 */
public class EasySwipeMenuLayout extends FrameLayout {

    /**
     * Resource ids read from XML attributes; NO_ID means the attribute was not set.
     */
    private final int mLeftMenuId;
    private final int mRightMenuId;
    private final int mContentId;
    private View mLeftMenu;
    private View mRightMenu;
    private View mContent;
    /**
     * Left swipe reveals the right menu and right swipe reveals the left menu; both default to
     * true.
     */
    private boolean mCanLeftSwipe;
    private boolean mCanRightSwipe;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    /**
     * 松手后滑到展开或收起的位置
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            // Each frame moves to the scroller's current position and posts itself again until the
            // animation ends.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasySwipeMenuLayout);
        mLeftMenuId = a.getResourceId(R.styleable.EasySwipeMenuLayout_leftMenuView, NO_ID);
        mRightMenuId = a.getResourceId(R.styleable.EasySwipeMenuLayout_rightMenuView, NO_ID);
        mContentId = a.getResourceId(R.styleable.EasySwipeMenuLayout_contentView, NO_ID);
        mCanLeftSwipe = a.getBoolean(R.styleable.EasySwipeMenuLayout_canLeftSwipe, true);
        mCanRightSwipe = a.getBoolean(R.styleable.EasySwipeMenuLayout_canRightSwipe, true);
        a.recycle();
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否可以左滑（露出右侧菜单）；关闭时菜单收起
     */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        mCanLeftSwipe = canLeftSwipe;
        // Only a scroll showing the right menu is closed here, because only the right menu depends
        // on this flag.
        if (!canLeftSwipe && getScrollX() > 0) {
            resetStatus();
        }
    }

    /**
     * 立即收起菜单
     */
    public void resetStatus() {
        // Stops any running settle animation first, so it cannot move the layout again after this
        // call.
        mScroller.forceFinished(true);
        removeCallbacks(mSettle);
        scrollTo(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 尺寸由 FrameLayout 量出；内容在原位，左菜单在它左边、右菜单在它右边（平时滑出视野之外）
        mLeftMenu = mLeftMenuId == NO_ID ? null : findViewById(mLeftMenuId);
        mRightMenu = mRightMenuId == NO_ID ? null : findViewById(mRightMenuId);
        mContent = mContentId == NO_ID ? getChildAt(0) : findViewById(mContentId);
        int top = getPaddingTop();
        int contentRight = getPaddingLeft();
        if (mContent != null) {
            mContent.layout(getPaddingLeft(), top, getPaddingLeft() + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
            contentRight = mContent.getRight();
        }
        if (mLeftMenu != null) {
            // The left menu spans from minus its width to 0, which is outside the view until
            // scrollX becomes negative.
            mLeftMenu.layout(-mLeftMenu.getMeasuredWidth(), top, 0, top + mLeftMenu.getMeasuredHeight());
        }
        if (mRightMenu != null) {
            mRightMenu.layout(contentRight, top, contentRight + mRightMenu.getMeasuredWidth(), top + mRightMenu.getMeasuredHeight());
        }
    }

    private int minScroll() {
        // With a 150 px left menu and right swipe allowed, scrolling can go down to -150;
        // otherwise it stops at 0.
        return mCanRightSwipe && mLeftMenu != null ? -mLeftMenu.getMeasuredWidth() : 0;
    }

    private int maxScroll() {
        // With a 200 px right menu and left swipe allowed, scrolling can go up to 200; otherwise
        // it stops at 0.
        return mCanLeftSwipe && mRightMenu != null ? mRightMenu.getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is compared with the slop; vertical
                // movement is not checked.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Once the drag starts, the parent is asked not to intercept the rest of the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // Claims the gesture when no child consumed the down event, so the following moves
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX: from scrollX 0, moving from x=300 to x=250
                // targets 50, then the value is clamped to the menu limits.
                int target = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(minScroll(), Math.min(maxScroll(), target)), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                int x = getScrollX();
                int end = 0;
                // Opens a menu only when released past half its width: with a 200 px right menu,
                // 120 opens to 200 and 80 closes to 0.
                if (x > 0 && x > maxScroll() / 2) {
                    end = maxScroll();
                } else if (x < 0 && -x > -minScroll() / 2) {
                    end = minScroll();
                }
                mScroller.startScroll(x, 0, end - x, 0);
                // Each frame moves the layout through mSettle, because scrolling here is driven by
                // the runnable rather than computeScroll.
                postOnAnimation(mSettle);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
