// Stand-in for MPAndroidChart's OnChartValueSelectedListener (com.github.mikephil.charting; no registry serves the library):
// told which entry a touch selected, or that a touch selected none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * desc: 图表选中回调
 */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
