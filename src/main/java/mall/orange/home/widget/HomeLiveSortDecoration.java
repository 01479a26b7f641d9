/*
 * Item decoration that sets each RecyclerView child's spacing according to its adapter view type.
 * Type 77708 goes to a staggered-grid layout with one-dp gaps between columns and rows; 77705 goes
 * to a grid with 8dp side margins split across spans; every other type gets zero offsets.
 * getItemOffsets is the only entry point, and each call recomputes the shared color, space and
 * paint fields before the offsets are set.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.ScreenUtils;

/**
 * desc : 直播分类 间隔
 */
public class HomeLiveSortDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private MultipleItemEntity itemEntity;
    /**
     * Nothing reassigns this, so it stays 2 and dynamicGridSpanLine always takes its multi-column
     * branch regardless of the real span count.
     */
    private int column = 2;
    private int space;
    private Paint mPaint;
    private int color;


    public HomeLiveSortDecoration(Context context, MultipleItemEntity itemEntity) {
        mContext = context;
        this.itemEntity = itemEntity;
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The view type comes from the child's layout position, so the adapter must already be
        // attached when offsets are requested.
        int viewType = parent.getAdapter().getItemViewType(parent.getChildLayoutPosition(view));
        if (viewType == 77708) {
            dynamicColorSpanLine(outRect, view, parent);
        } else if (viewType == 77705) {
            dynamicGridSpanLine(outRect, view, parent);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }


    /**
     * Uses the real span count from the StaggeredGridLayoutManager (the cast fails for any other
     * manager). Half of a one-dp space goes on each side of a column. The first column gets 6
     * extra pixels on the left, the last column has no right offset, and only items past the first
     * row get a full-space top gap. Example with 2 columns and dp_1 = 3px: half is 1, so pos 0
     * gives (7,0,1,0) and pos 3 gives (1,3,0,0).
     */
    private void dynamicColorSpanLine(Rect outRect, View view, RecyclerView parent) {
        color = ContextCompat.getColor(mContext, R.color.ec_color_bg_e5e5e5);
        space = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_1);
        initPaint();
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        int totalCount = parent.getChildCount();
        int column = layoutManager.getSpanCount();
        // This local shadows the field; the field keeps the full width, which is used for the top
        // gap.
        int space = this.space / 2;
        int pos = parent.getChildAdapterPosition(view);
        if (pos < column) {
            // Here pos is below column, so this modulo just equals pos.
            int valuePos = pos % column;
            if (valuePos == 0) {
                outRect.set(space + 6, 0, space, 0);
            } else if (valuePos == column - 1) {
                outRect.set(space, 0, 0, 0);
            } else {
                outRect.set(space, 0, space, 0);
            }
        } else {
            int pos1 = pos % column;
            if (pos1 == 0) {
                outRect.set(space + 6, this.space, space, 0);
            } else if (pos1 == column - 1) {
                outRect.set(space, this.space, 0, 0);
            } else {
                outRect.set(space, this.space, space, 0);
            }
        }
    }

    /**
     * 网格布局的左右间距
     */
    private void dynamicGridSpanLine(Rect outRect, View view, RecyclerView parent) {
        // Starts with 8dp on both sides and then halves the inner side by span index. This way two
        // neighbouring columns together leave the same gap as the outer edge. Example with dp_8 =
        // 24px and 2 columns: span 0 gives left 24 and right 12, span 1 gives left 12 and right
        // 24, so the middle gap is 24.
        color = Color.TRANSPARENT;
        space = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_1);
        int offSetHorizontal = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_8);
        outRect.left = offSetHorizontal;
        outRect.right = offSetHorizontal;
        if (column != 1) {
            int layoutPosition = 0;
            // Layout params are cast according to the manager type; any manager other than
            // staggered is treated as a GridLayoutManager.
            if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutPosition = params.getSpanIndex();
            } else {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutPosition = params.getSpanIndex();
            }
            // lineCount equals column for the first span and 1 for the last span; anything between
            // is an inner column.
            int lineCount = column - layoutPosition;
            if (lineCount == column) {
                outRect.left = offSetHorizontal;
                outRect.right = offSetHorizontal / 2;
            } else if (lineCount == 1) {
                outRect.left = offSetHorizontal / 2;
                outRect.right = offSetHorizontal;
            } else {
                outRect.left = offSetHorizontal / 2;
                outRect.right = offSetHorizontal / 2;
            }
        }
    }

    /**
     * 瀑布流
     */
    private void staggeredGridSpanLine(Rect outRect, View view) {
        // Two-column waterfall spacing. Span 0 gets the full 12dp on the left and a third of it on
        // the right, and other spans get the mirror image, for example 36px and 12px. Any
        // exception raised while reading the span index is only printed.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        try {
            int spanIndex = params.getSpanIndex();
            int offSetHorizontal = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_12);
            if (spanIndex == 0) {
                outRect.left = offSetHorizontal;
                outRect.right = offSetHorizontal / 3;
            } else {
                outRect.right = offSetHorizontal;
                outRect.left = offSetHorizontal / 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
