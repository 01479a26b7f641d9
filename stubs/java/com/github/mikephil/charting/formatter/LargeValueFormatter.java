// Stand-in for MPAndroidChart's LargeValueFormatter (com.github.mikephil.charting; no registry serves the library):
// axis labels of large numbers with a thousands suffix, e.g. 1500 as 1.5k and 2000000 as 2m.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * desc: 大数值格式：k、m、b、t
 */
public class LargeValueFormatter implements IAxisValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    private final DecimalFormat mFormat = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public LargeValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        double scaled = value;
        int index = 0;
        while (Math.abs(scaled) >= 1000 && index < SUFFIX.length - 1) {
            scaled /= 1000;
            index++;
        }
        return mFormat.format(scaled) + SUFFIX[index];
    }
}
