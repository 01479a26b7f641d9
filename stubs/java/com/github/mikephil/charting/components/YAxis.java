// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting; no registry serves the library):
// a vertical axis, on the left or the right of the chart.
package com.github.mikephil.charting.components;

/**
 * desc: Y 轴
 */
public class YAxis extends AxisBase {

    private final boolean mLeft;

    public YAxis(boolean left) {
        mLeft = left;
    }

    public boolean isLeft() {
        return mLeft;
    }
}
