/*
 * Item decoration that sets only horizontal offsets, taken from each child's span index.
 * getItemOffsets always delegates to dynamicGridSpanLine, which gives the outer columns a full 8dp
 * edge and halves every inner side.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.ScreenUtils;

/**
 * desc : 间隔
 */
public class LiveSortDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    private MultipleItemEntity itemEntity;

    /**
     * Never reassigned, so the span-splitting branch always runs as if there were 2 columns.
     */
    private int column = 2;

    public LiveSortDecoration(Context maContext, MultipleItemEntity itemEntity) {
        mContext = maContext;
        this.itemEntity = itemEntity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        dynamicGridSpanLine(outRect, view, parent);
    }


    /**
     * 网格布局的左右间距
     */
    private void dynamicGridSpanLine(Rect outRect, View view, RecyclerView parent) {
        // Example with dp_8 = 24px: span 0 gets left 24 and right 12, span 1 gets left 12 and
        // right 24. The two halves meet as a 24px gap between columns, the same as each outer
        // edge.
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
        // Waterfall spacing with 12dp on the outer side and a third of it on the inner side: span
        // 0 is left-heavy, every other span right-heavy. Any exception raised while reading the
        // span index is only printed.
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
}
