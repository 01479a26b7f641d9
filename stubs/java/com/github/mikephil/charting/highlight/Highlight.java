// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting; no registry serves the library):
// the selected entry of a chart: its x, its y and the index of its data set.
package com.github.mikephil.charting.highlight;

/**
 * desc: 选中项
 */
public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public boolean equalTo(Highlight h) {
        // Unlike MPAndroidChart, stack and data indexes aren't compared.
        return h != null && h.mDataSetIndex == mDataSetIndex && h.mX == mX;
    }
}
