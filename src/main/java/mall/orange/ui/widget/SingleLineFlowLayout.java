/*
 * Lays out children in one row and trims them to fit. onMeasure measures each child in order, adds
 * its width plus a marginLeft gap to a running total, and at the first child that overflows
 * removes it and every later child except the last from this layout. If that remaining last child
 * is tagged "More", it is kept at the end, first dropping up to two children before it until it
 * fits. The accepted children and the row height go into mLineViews and mLineHeight, which
 * onLayout reads to place them from the left padding, so each layout pass relies on the measure
 * before it.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.util.ScreenUtils;

/**
 *  自定义单行流式布局
 */

public class SingleLineFlowLayout extends ViewGroup {

    private static final String TAG = "FlowLayout";
    // 存放所有View
    private List<List<View>> mLineViews = new ArrayList<List<View>>();
    // 存放每行的高度
    private List<Integer> mLineHeight = new ArrayList<Integer>();
    public int position = -1;

    // 每个item间隔
    private int marginLeft = 0;

    /**
     * When true, a "More" child that fits without trimming is placed like any other child; when
     * false it still counts toward the row width but is never laid out.
     */
    public boolean countMore;
    /**
     * Moves the whole row to the right edge by setting the first child's left margin to the free
     * space.
     */
    public boolean alignRight;

    public SingleLineFlowLayout(Context context) {
        super(context);
        // The gap is computed once here, in pixels; the first child in a row never gets it.
        marginLeft = ScreenUtils.dp2PxInt(getContext(),getContext().getResources().getDimension(R.dimen.dp_3));
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        marginLeft = ScreenUtils.dp2PxInt(getContext(),getContext().getResources().getDimension(R.dimen.dp_3));
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        marginLeft = ScreenUtils.dp2PxInt(getContext(),getContext().getResources().getDimension(R.dimen.dp_3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure gives the EXACTLY-by-EXACTLY case its own size; children are
        // measured and recorded in every case.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // lineWidth is the running width of accepted children including their gaps, compared
        // against widthSpecSize, the available width minus horizontal padding.
        int lineHeight = 0;
        int lineWidth = 0;
        // 前一个子View占据的宽度
        int prelineWidth = 0;
        // 再前一个子View占据的宽度
        int beforePrelineWidth = 0;
        // Rows are rebuilt on every measure, so onLayout only sees children accepted by the latest
        // pass.
        mLineViews.clear();
        mLineHeight.clear();
        int widthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
                + getPaddingTop() + getPaddingBottom();
        int width = widthSpecSize;
        int height = heightSpecSize;
        {
            // Height starts at the vertical padding and grows by the row height when the last
            // child is reached; with no children it stays at the padding and no row is recorded.
            height = getPaddingTop() + getPaddingBottom();
            // 记录当前行的views
            List<View> lineViews = new ArrayList<View>();
            // 遍历所有的孩子
            for (int i = 0; i < getChildCount(); i++) {

                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // 得到child的lp
                MarginLayoutParams lp = new MarginLayoutParams(child.getLayoutParams());
                // 当前子空间实际占据的宽度
                lp.leftMargin = i == 0 ? 0 : marginLeft;
                int childWidth = child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
                // 当前子空间实际占据的高度
                int childHeight = child.getMeasuredHeight() + lp.topMargin
                        + lp.bottomMargin;
                // 超出宽度时移除后面的子View，只保留"More"，必要时再挪出位置给它
                if (lineWidth + childWidth > widthSpecSize) {
                    String tag = (String)child.getTag();
                    // An overflowing "More" adds only to the row height, not to the row or its
                    // width.
                    if(tag != null && tag.equals("More") ) {
                        lineHeight = Math.max(lineHeight, childHeight);
                    } else {
                        // Removes this child and all later ones except the last; the removal is
                        // permanent, so a later, wider measure does not bring them back. Example:
                        // width 300, gap 6, children A, B and C of 100 and More of 40: C overflows
                        // at 206 + 106, is removed, More then needs 46 and fits at 252, leaving A,
                        // B, More.
                        removeViews(i,getChildCount() - 1 - i);
                        child = getChildAt(i);

                        String tag2 = (String)child.getTag();
                        if(tag2 != null && tag2.equals("More") ) {
                            // The former last child now sits at index i, so it is measured again
                            // and given the gap for that position.
                            measureChild(child, widthMeasureSpec, heightMeasureSpec);
                            lp = new MarginLayoutParams(child.getLayoutParams());
                            lp.leftMargin = i == 0 ? 0 : marginLeft;
                            childWidth = child.getMeasuredWidth() + lp.leftMargin
                                    + lp.rightMargin;
                            childHeight = child.getMeasuredHeight() + lp.topMargin
                                    + lp.bottomMargin;
                            // The first room-making step drops the child just before "More" and
                            // subtracts prelineWidth; "More" then sits at index i - 1.
                            if(lineWidth + childWidth > widthSpecSize) {
                                View view1 = getChildAt(i - 1);
                                lineViews.remove(view1);
                                removeViewAt(i - 1);
                                lineWidth -= prelineWidth;
                            }
                            // When i - 1 is positive and the row still overflows, the child at i -
                            // 2 is also dropped, subtracting beforePrelineWidth plus the gap.
                            if(i - 1 > 0) {
                                if(lineWidth + childWidth > widthSpecSize) {
                                    View view1 = getChildAt(i - 2);
                                    lineWidth -= (beforePrelineWidth + lp.leftMargin
                                            + lp.rightMargin);
                                    lineViews.remove(view1);
                                    removeViewAt(i - 2);
                                }

                            }

                            lineWidth += childWidth;
                            lineHeight = Math.max(lineHeight, childHeight);
                            int maruleft = lp.rightMargin;
                            // With alignRight the free space, widthSpecSize minus lineWidth plus
                            // the saved right margin, is written into the first child's left
                            // margin; otherwise the free space is stored as the "More" child's
                            // left margin.
                            if(alignRight) {
                                lp.setMargins(lp.leftMargin, lp.topMargin, 0, lp.bottomMargin);
                                child.setLayoutParams(lp);
                                View view1 = getChildAt(0);
                                lp = new MarginLayoutParams(view1.getLayoutParams());
                                lp.setMargins(widthSpecSize - lineWidth + maruleft, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                                view1.setLayoutParams(lp);
                            } else {
                                lp.setMargins(widthSpecSize - lineWidth, lp.topMargin, 0, lp.bottomMargin);
                                child.setLayoutParams(lp);
                            }
                            lineViews.add(child);

                        } else {
                            // A last child without the "More" tag is left out of the row but stays
                            // attached to this layout.
                            lineHeight = Math.max(lineHeight, childHeight);
                        }
                    }

                } else {
                    // 否则累加值lineWidth,lineHeight取最大高度
                    if(i <= 1) {
                        // prelineWidth and beforePrelineWidth keep the widths that get subtracted
                        // when children before "More" are dropped; for the first two children
                        // prelineWidth is reset from beforePrelineWidth before being updated.
                        prelineWidth = beforePrelineWidth;
                    }
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                    String tag = (String)child.getTag();
                    if(tag != null && tag.equals("More") ) {
                        if(countMore) {
                            lineViews.add(child);
                        }
                    } else {
                        lineViews.add(child);
                    }
                    beforePrelineWidth = prelineWidth;
                    prelineWidth = childWidth;
                }
                // 如果是最后一个，则记录当前行
                if (i >= getChildCount() - 1) {
                    // Same free-space margin on the first child as in the "More" path, using the
                    // final lineWidth.
                    if(alignRight) {
                        int maruleft = lp.rightMargin;
                        lp.setMargins(lp.leftMargin, lp.topMargin, 0, lp.bottomMargin);
                        child.setLayoutParams(lp);

                        View view1 = getChildAt(0);
                        lp = new MarginLayoutParams(view1.getLayoutParams());
                        lp.setMargins(widthSpecSize - lineWidth + maruleft, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                        view1.setLayoutParams(lp);
                    }
                    mLineViews.add(lineViews);
                    width = Math.max(childWidth, widthSpecSize);
                    height += lineHeight;

                    mLineHeight.add(lineHeight);
                }

            }
        }
        if (widthSpecModel == MeasureSpec.EXACTLY
                && heightSpecModel == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
            height = heightSpecSize;
        }
        setMeasuredDimension(width, height);
    }

    // 按行摆放记录下的View
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int left = getPaddingLeft();
        int top = getPaddingTop();

        // 行数
        int lineNums = mLineViews.size();

        for (int i = 0; i < lineNums; i++) {
            // 当前行的views和高度
            List<View> lineViews = mLineViews.get(i);
            int lineHeight = mLineHeight.get(i);

            // 遍历当前行views
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        child.getLayoutParams());
                // Without alignRight every child after the first has its left margin set to the
                // gap; with it the first child's margin is read from its layout params.
                if (!alignRight || j != 0) {
                    lp.leftMargin = marginLeft;
                }
                // 计算childView的left,top,right,bottom
                int lc = left + (j == 0 ? 0 : marginLeft);
                // With alignRight the offset comes from each child's left margin instead of the
                // fixed gap.
                if(alignRight) {
                    lc = left +  lp.leftMargin;
                }

                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // The cursor advances by the child's width plus its left margin, skipping that
                // margin for the first child unless alignRight, plus any right margin.
                left += (alignRight ? child.getMeasuredWidth() + lp.leftMargin: child.getMeasuredWidth()  + (j == 0 ? 0 : lp.leftMargin)) + lp.rightMargin;
            }
            // onMeasure records only one row, so this reset runs once per layout.
            left = getPaddingLeft();
            top += lineHeight;
        }

    }

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams parsed from their attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }

}
