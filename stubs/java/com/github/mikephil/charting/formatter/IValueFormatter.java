// Stand-in for MPAndroidChart's IValueFormatter (com.github.mikephil.charting; no registry serves the library):
// turns an entry's value into the text drawn at its bar (null: none).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * desc: 数值文字格式
 */
public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
