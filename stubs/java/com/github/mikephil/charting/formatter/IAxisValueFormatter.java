// Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting; no registry serves the library):
// turns a position on an axis into the label drawn there.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * desc: 坐标轴文字格式
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
