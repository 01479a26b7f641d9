/*
 * Lays children out left to right and wraps to a new line when the next child would overflow the
 * usable width. onMeasure sorts visible children into lines, records each line's height and sizes
 * the view from only the lines allowed by the line limit. onLayout then places children from those
 * stored lines, so it depends on the preceding measure pass. Lines beyond the limit are still kept
 * and counted, but their children get an empty layout. Every child must carry MarginLayoutParams,
 * because both passes read the margins.
 */
package mall.orange.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 流式布局：子 View 从左到右排，放不下换行；可限制最多显示的行数
 */
public class FlowLayout extends ViewGroup {

    /**
     * 每行的 View
     */
    private final List<List<View>> mAllViews = new ArrayList<>();
    /**
     * 每行的高度
     */
    private final List<Integer> mLineHeight = new ArrayList<>();
    /**
     * 最多显示的行数，-1 不限
     */
    private int mMaxLine = -1;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // When the width is unspecified there is nothing to wrap against, so all children go on
        // one line.
        boolean limited = widthMode != MeasureSpec.UNSPECIFIED;

        mAllViews.clear();
        mLineHeight.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent spec with no width used, so a single
            // child can be as wide as the whole line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With 300 px usable and children 120, 120 and 100 px wide including margins, the
            // third child would make 340 px, so it starts a new line. A non-empty check means a
            // child wider than the line still gets a line of its own.
            if (limited && !line.isEmpty() && lineWidth + childWidth > maxLineWidth) {
                addLine(line, lineHeight);
                width = Math.max(width, lineWidth);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is added here, because the loop only adds a line when a later child
        // overflows it.
        if (!line.isEmpty()) {
            addLine(line, lineHeight);
            width = Math.max(width, lineWidth);
        }
        // Only the shown lines add to the height; a limit of 0 leaves just the top and bottom
        // padding.
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < shownLines(); i++) {
            height += mLineHeight.get(i);
        }
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                resolveSize(height, heightMeasureSpec));
    }

    private void addLine(List<View> line, int height) {
        mAllViews.add(line);
        mLineHeight.add(height);
    }

    private int shownLines() {
        // A negative limit shows every line, for example 5 of 5. A limit of 2 with 5 lines shows
        // 2, and a limit of 8 with 5 lines shows 5.
        return mMaxLine < 0 ? mAllViews.size() : Math.min(mMaxLine, mAllViews.size());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < mAllViews.size(); i++) {
            boolean shown = i < shownLines();
            int left = getPaddingLeft();
            for (View child : mAllViews.get(i)) {
                // Children of hidden lines stay attached but get a zero-size rectangle, so they
                // take no space and cannot be seen.
                if (!shown) {
                    // 超出最多行数的不显示
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            if (shown) {
                // Hidden lines do not move the top edge down, which matches the height measured in
                // onMeasure.
                top += mLineHeight.get(i);
            }
        }
    }

    /**
     * 上次测量得到的各行行高（含子 View 的上下边距）
     */
    public List<Integer> getLineHeight() {
        // Returns the live list, which is cleared and refilled on every measure pass.
        return mLineHeight;
    }

    /**
     * 上次测量得到的总行数（不受最多行数限制）
     */
    public int getTotalLine() {
        // Stays 0 until the first measure pass, because the lines are built in onMeasure.
        return mAllViews.size();
    }

    /**
     * 第 1 行到第 line 行（从 1 数起）共有几个 View
     */
    public int getTotalByLine(int line) {
        int count = 0;
        for (int i = 0; i < line && i < mAllViews.size(); i++) {
            count += mAllViews.get(i).size();
        }
        return count;
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        // requestLayout triggers a new measure pass, so the height changes along with the visible
        // line count.
        requestLayout();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children are given margin-aware params from XML, so the casts in onMeasure and onLayout
        // hold.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted through generateLayoutParams(LayoutParams)
        // when a child is added.
        return p instanceof MarginLayoutParams;
    }
}
