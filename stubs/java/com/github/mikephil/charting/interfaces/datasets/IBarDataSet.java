// Stand-in for MPAndroidChart's IBarDataSet (com.github.mikephil.charting; no registry serves the library):
// what the bar chart reads of a data set to draw and select its bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * desc: 柱状图数据集
 */
public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();

    int getBarShadowColor();

    boolean isHighlightEnabled();

    boolean isDrawValuesEnabled();

    /** null: values are drawn as plain numbers */
    IValueFormatter getValueFormatter();
}
