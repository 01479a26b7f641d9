// Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting; no registry serves the library):
// the chart's plot area and its horizontal zoom and scroll, kept as a matrix within bounds.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * desc: 图表的绘制区域与横向缩放、平移
 */
public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();
    private final float[] mValues = new float[9];
    private float mMinScaleX = 1f;

    /**
     * Takes the matrix's horizontal zoom and scroll as the chart's (held within bounds: zoomed
     * out no further than the whole data, scrolled no further than its ends), and hands back the
     * matrix as kept.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        limitTransAndScale();
        newMatrix.set(mMatrixTouch);
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    /**
     * Takes edge coordinates here, while MPAndroidChart takes offsets from the chart's edges.
     */
    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
        limitTransAndScale();
    }

    /** the least zoom, e.g. so that no more than a given x range shows at once */
    public void setMinimumScaleX(float minScaleX) {
        mMinScaleX = Math.max(1f, minScaleX);
        limitTransAndScale();
    }

    public float getScaleX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public float getTransX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }

    public boolean canScrollX() {
        return getScaleX() > 1f;
    }

    public void translateX(float dx) {
        mMatrixTouch.postTranslate(dx, 0);
        limitTransAndScale();
    }

    private void limitTransAndScale() {
        mMatrixTouch.getValues(mValues);
        float scaleX = Math.max(mMinScaleX, mValues[Matrix.MSCALE_X]);
        float maxTrans = mContentRect.width() * (scaleX - 1f);
        float transX = Math.min(0f, Math.max(-maxTrans, mValues[Matrix.MTRANS_X]));
        mMatrixTouch.setValues(new float[]{scaleX, 0, transX, 0, 1, 0, 0, 0, 1});
    }
}
