/*
 * Item decoration that sets horizontal margins for items of one configured view type, or of type
 * 77705, when the RecyclerView's adapter is a HomeOgAdapter. The margins depend on which
 * staggered-grid column each item lands in. Items of other types get zero offsets, unless the
 * decoration was built with view type -1.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import mall.orange.home.adapter.HomeOgAdapter;
import mall.orange.ui.R;
import mall.orange.ui.util.ScreenUtils;

public class SortGridDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    private int mViewType;


    public SortGridDecoration(Context context, int viewType) {
        this.mContext = context;
        this.mViewType = viewType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter=parent.getAdapter();
        // Uses the layout position to look up the type, so the adapter must be set before
        // decoration runs.
        int itemViewType = adapter.getItemViewType(parent.getChildLayoutPosition(view));
        if (itemViewType == mViewType||itemViewType==77705) {
            if (adapter instanceof HomeOgAdapter) {
                staggeredGridSpanLine(outRect, view);
            }
        } else {
            // With mViewType -1 other rows keep whatever the superclass call left in outRect.
            if (mViewType!=-1)
            outRect.set(0, 0, 0, 0);
        }
    }


    /**
     * 处理统一分割线    解决控件有间隔并且有对齐的方案
     * StaggeredGridLayoutManager.LayoutParams        mSpanIndex
     */
    private void staggeredGridSpanLine(Rect outRect, View view) {
        // The cast happens before the try, so a non-staggered layout's ClassCastException is not
        // caught below.
        StaggeredGridLayoutManager.LayoutParams lp1 = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        try {
            // The span index is the column the item actually landed in, which in a staggered grid
            // can differ from position modulo span. If dp_12 resolves to 36 px, column 0 gets left
            // 36 and right 12, and any other column gets left 12 and right 36. That leaves 36 px
            // at the outer edges and 24 px between two columns.
            int mSpanIndex = lp1.getSpanIndex();
            int space = mContext.getResources().getDimensionPixelSize(R.dimen.dp_12);// 分割线宽度
            if (mSpanIndex == 0) {
                outRect.left = space;
                outRect.right = space / 3;
            } else {
                outRect.right = space;
                outRect.left = space / 3;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
