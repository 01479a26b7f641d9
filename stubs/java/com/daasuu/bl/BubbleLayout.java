package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for BubbleLayout (com.daasuu.bl), written from this app's callers: a layout (the root of
 * a popup's layout) drawn as a white rounded bubble with an arrow on its top edge, pointing up at
 * what the popup drops from; the children sit inside the bubble, below the arrow.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrowSize;
    private final float mCornersRadius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this ignores XML attributes: the bubble is always white, with its arrow
     * on top.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArrowSize = 8 * density;
        mCornersRadius = 4 * density;
        mPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) mArrowSize, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float arrowX = 2 * mArrowSize;
        mPath.reset();
        mPath.addRoundRect(new RectF(0, mArrowSize, getWidth(), getHeight()), mCornersRadius, mCornersRadius,
                Path.Direction.CW);
        mPath.moveTo(arrowX - mArrowSize, mArrowSize);
        mPath.lineTo(arrowX, 0);
        mPath.lineTo(arrowX + mArrowSize, mArrowSize);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
