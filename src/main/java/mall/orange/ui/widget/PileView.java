/*
 * Lays out child views in one row, each overlapping the previous one by mPileWidth. onMeasure adds
 * up child widths, subtracting one overlap for each child after the first, and takes the tallest
 * child as the height. onLayout places children from the left padding with the same step, so later
 * children are drawn over earlier ones.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import mall.orange.ui.R;

/**
 * desc : 叠放的一排头像：子 View 从左到右排，后一个压住前一个 pileWidth 宽
 */
public class PileView extends ViewGroup {

    private final int mPileWidth;

    public PileView(Context context) {
        this(context, null);
    }

    public PileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PileView);
        // Without a pileWidth attribute, the overlap falls back to the dp_8 dimension.
        mPileWidth = a.getDimensionPixelSize(R.styleable.PileView_pileWidth,
                getResources().getDimensionPixelSize(R.dimen.dp_8));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example: three 40 px children with an 8 px overlap measure 40 + 32 + 32 = 104 px
            // before padding.
            width += child.getMeasuredWidth() - (i == 0 ? 0 : mPileWidth);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // resolveSize caps the content size at an AT_MOST limit and uses the exact size when one
        // is given.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth() - mPileWidth;
        }
    }
}
