// Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting; no registry serves the library):
// a view from a layout that the chart refreshes with the selected entry and draws at its point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * desc: 选中点上的标记视图
 */
public class MarkerView extends RelativeLayout {

    private Chart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(Chart chart) {
        mChart = chart;
    }

    public Chart getChartView() {
        return mChart;
    }

    /**
     * Called with the selected entry before each draw; subclasses set their views and call this
     * last, which measures and lays the marker out at its new content's size.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker centred above the point (posX, posY) of the chart. */
    public void draw(Canvas canvas, float posX, float posY) {
        int saved = canvas.save();
        // Centred above the point here, while MPAndroidChart, with its zero default offset, puts
        // the marker's top-left corner at the point.
        canvas.translate(posX - getWidth() / 2f, posY - getHeight());
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
