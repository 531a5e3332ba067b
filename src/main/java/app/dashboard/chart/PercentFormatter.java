/*
 * Formats chart values as percentages with grouping separators and one decimal place, then appends
 * " %".
 */
package app.dashboard.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    public DecimalFormat format;

    public PercentFormatter() {
        format=new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        // In an English default locale 1234.56f gives "1,234.6 %"; the value is not multiplied by
        // 100, so it must already be a percentage.
        return format.format(value) + " %";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

}
