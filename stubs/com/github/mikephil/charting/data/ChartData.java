// Stand-in for MPAndroidChart 3.1.0 (renderer), which can't be had here: it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class ChartData<T> {

    private ValueFormatter valueFormatter;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
