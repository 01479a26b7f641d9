/*
 * Item decoration for a RecyclerView laid out by StaggeredGridLayoutManager that spaces items
 * horizontally by column and vertically by row. The column is taken from the adapter position
 * modulo the span count. The paint is set up from space and color, but onDraw only defers to the
 * superclass and draws no lines itself.
 */
package mall.orange.home.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 给RecycleView设置分割线
 */


public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels; the constructors default it to 1, with colour 0.
     */
    private int space;
    private Paint mPaint;
    private  int color=0;

    public RecycleGridDivider() {
        this(1,0);
    }

    public RecycleGridDivider(int space){
        this(space,0);
    }

    public RecycleGridDivider(int space,int color) {
        this.space = space;
        this.color=color;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a StaggeredGridLayoutManager; any other manager throws
        // ClassCastException here.
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        parent.getChildCount();
        int span = manager.getSpanCount();// 方便初始化计算
        int half = space / 2;
        int temp;

        // Positions below the span count form the first row and get no top gap. With span 2 and
        // space 10: position 0 gets (11, 0, 5, 0), position 1 gets (5, 0, 0, 0), and position 3
        // gets (5, 10, 0, 0). With span 1 every item takes the first branch. An odd space loses
        // its remainder: space 1 makes half 0.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if(childAdapterPosition<span){
            temp = childAdapterPosition % span;
            if (temp == 0) {
//                left top right bottom
                outRect.set(half+6, 0, half, 0);
            } else if (temp == span - 1) {
                outRect.set(half, 0, 0, 0);
            } else {
                outRect.set(half, 0, half, 0);
            }
        }else{
            temp = childAdapterPosition % span;
            if (temp == 0) {
//                left top right bottom
                outRect.set(half+6, space, half, 0);
            } else if (temp == span - 1) {
                outRect.set(half, space, 0, 0);
            } else {
                outRect.set(half, space, half, 0);
            }
        }

    }

    //系统画线的方法
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

    }
}
