package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for barcodescanner's view finder, written from this app's callers: dims the preview
 * outside a frame in the middle, draws the frame's corners with mBorderPaint and a laser line
 * across it with mLaserPaint. mSquareViewFinder makes the frame square, else it is wider than high.
 */
public class ViewFinderView extends View implements IViewFinder {

    protected Paint mBorderPaint;
    protected Paint mLaserPaint;
    protected Paint mFinderMaskPaint;
    protected boolean mSquareViewFinder;

    public ViewFinderView(Context context) {
        this(context, null);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.GREEN);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mLaserPaint = new Paint();
        mLaserPaint.setColor(Color.RED);
        mLaserPaint.setStyle(Paint.Style.FILL);
        mFinderMaskPaint = new Paint();
        mFinderMaskPaint.setColor(0x60000000);
    }

    /** The frame: 5/8 of the width (square, or 3/4 as high), centred. */
    public Rect getFramingRect() {
        int width = getWidth() * 5 / 8;
        int height = mSquareViewFinder ? width : width * 3 / 4;
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        int width = getWidth();
        canvas.drawRect(0, 0, width, frame.top, mFinderMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, getHeight(), mFinderMaskPaint);

        int corner = frame.width() / 8;
        canvas.drawLine(frame.left, frame.top, frame.left + corner, frame.top, mBorderPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + corner, mBorderPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - corner, frame.top, mBorderPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + corner, mBorderPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + corner, frame.bottom, mBorderPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - corner, mBorderPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - corner, frame.bottom, mBorderPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - corner, mBorderPaint);

        // The laser here is drawn once with a steady paint, and no redraw is scheduled, unlike the
        // library's view finder, which cycles the laser's alpha and invalidates itself after a
        // delay so that it blinks.
        int middle = frame.height() / 2 + frame.top;
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, mLaserPaint);
    }
}
