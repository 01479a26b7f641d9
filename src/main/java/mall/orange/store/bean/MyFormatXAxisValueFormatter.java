/*
 * Maps chart x-axis positions to labels from a fixed list by truncating each position to a list
 * index.
 */
package mall.orange.store.bean;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class MyFormatXAxisValueFormatter implements IAxisValueFormatter {
    private List<String> xList;

    public MyFormatXAxisValueFormatter(List<String> xList) {
        this.xList = xList;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Negative positions get an empty label.
        if (value < 0) {
            return "";
        }
        // The cast truncates, so 2.7 reads the label at index 2.
        int m = (int) value;
        try {
            int n = xList.size();
            if (xList == null || xList.size() <= 0) {
                return "null";
            }
            // Indices past the end reuse the last label: with 5 labels, 7.9 gives m = 7 and
            // returns the label at index 4.
            if (m >= n && n != 0) {
                return xList.get(n - 1);
            }
            return xList.get(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }
}
