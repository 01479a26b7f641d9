// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting; no registry serves the library):
// what the parts of a chart (axes, legend, description) share: shown or not, text size and colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * desc: 图表组件基类
 */
public class ComponentBase {

    private boolean mEnabled = true;
    /** in dp */
    private float mTextSize = 10f;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Unclamped here, while MPAndroidChart clamps to 6–24 dp.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
