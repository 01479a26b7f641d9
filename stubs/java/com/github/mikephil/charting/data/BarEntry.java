// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting; no registry serves the library):
// one bar: its x position and its height.
package com.github.mikephil.charting.data;

/**
 * desc: 柱状图数据点
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
