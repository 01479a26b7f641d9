// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting; no registry serves the library):
// one value of a chart: its x position and its y value.
package com.github.mikephil.charting.data;

/**
 * desc: 数据点
 */
public class Entry {

    private final float mX;
    private final float mY;
    private Object mData;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    /** what the caller attached to the entry, null when nothing */
    public Object getData() {
        return mData;
    }
}
