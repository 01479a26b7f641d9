/*
 * Builds a BarChart in a plain activity, configured the way the store manager's statistics chart
 * is, with three bars and fixed axis bounds. One test taps the middle bar and expects the
 * selection listener to receive that entry and the marker to show its value, then taps again to
 * clear the selection. The other records the strings the chart draws through a Canvas subclass and
 * expects the date labels and the left axis's formatted bounds among them.
 */
package mall.orange.store.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.bean.MyFormatXAxisValueFormatter;

/**
 * The store manager's statistic chart, set up as StoreManagerDelegate does: date labels from
 * MyFormatXAxisValueFormatter, and a touched bar reported to the listener and shown by LineChartMarkView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineChartMarkViewTest {

    /**
     * A one-element array so the anonymous listener can store the selected entry through a final
     * field.
     */
    private final Entry[] selected = new Entry[1];
    private BarChart chart;
    private LineChartMarkView marker;

    @Before
    public void setUp() {
        // A plain Activity under the plain Application set by @Config, so only the chart and the
        // marker are exercised.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        chart = new BarChart(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(chart, new FrameLayout.LayoutParams(900, 500));
        activity.setContentView(root);
        // The raw 900 and 500 carry no mode bits, so they act as UNSPECIFIED measure specs, and
        // layout then gives the chart its 900 by 500 bounds.
        chart.measure(900, 500);
        chart.layout(0, 0, 900, 500);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selected[0] = e;
            }

            @Override
            public void onNothingSelected() {
                selected[0] = null;
            }
        });
        chart.getLegend().setEnabled(false);
        // At most seven x values visible, more than the three bars here.
        chart.setVisibleXRangeMaximum(7);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Three labels for the three dates, which the formatter maps from bar index to string.
        chart.getXAxis().setLabelCount(3);
        chart.getXAxis().setValueFormatter(new MyFormatXAxisValueFormatter(Arrays.asList("05-01", "05-02", "05-03")));
        chart.getAxisRight().setEnabled(false);
        // The bounds equal the lowest and highest bars, so the 500 bar has no height and the 1200
        // bar fills the plot.
        chart.getAxisLeft().setAxisMinimum(500);
        chart.getAxisLeft().setAxisMaximum(1200);
        // LargeValueFormatter shortens 1200 to 1.2k, the label the second test looks for.
        chart.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        marker = new LineChartMarkView(activity);
        // The marker is given the chart so it can place itself within the chart's bounds.
        marker.setChartView(chart);
        chart.setMarker(marker);

        List<BarEntry> bars = new ArrayList<>(Arrays.asList(new BarEntry(0, 500), new BarEntry(1, 1200), new BarEntry(2, 800)));
        BarDataSet set = new BarDataSet(bars, "销售额");
        set.setDrawValues(false);
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);
        BarData data = new BarData(sets);
        // Bar width is in x units, so each bar takes 0.3 of the 1.0 between neighbouring bars.
        data.setBarWidth(0.3f);
        chart.setData(data);
    }

    @Test
    public void touchedBarReachesTheListenerAndTheMarker() {
        // Draws once so the viewport's content rect is computed before the tap coordinates come
        // from it.
        chart.draw(new Canvas(Bitmap.createBitmap(900, 500, Bitmap.Config.ARGB_8888)));
        RectF content = chart.getViewPortHandler().getContentRect();
        // three bars share the plot: the second one's middle
        tap(content.left + content.width() * 1.5f / 3, content.bottom - 5);
        // A second draw runs the marker's content refresh for the highlighted entry.
        chart.draw(new Canvas(Bitmap.createBitmap(900, 500, Bitmap.Config.ARGB_8888)));

        assertEquals(1f, selected[0].getX(), 0f);
        assertEquals(1200f, selected[0].getY(), 0f);
        // The marker's text puts the data set's label before the y value.
        assertEquals("销售额：1200.0", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());

        // Tapping the highlighted bar again clears the highlight, which calls onNothingSelected.
        tap(content.left + content.width() * 1.5f / 3, content.bottom - 5);
        assertEquals(null, selected[0]);
    }

    @Test
    public void axesShowTheFormattersLabels() {
        List<String> texts = new ArrayList<>();
        // Records each string passed to this drawText overload in place of drawing it.
        chart.draw(new Canvas(Bitmap.createBitmap(900, 500, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });

        // The dates come from the x formatter, and 500 and 1.2k are the left axis's bounds.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("05-01", "05-02", "05-03", "500", "1.2k")));
    }

    /**
     * A down and an up at one point 50 ms apart, which the chart's touch handling treats as a tap.
     */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
