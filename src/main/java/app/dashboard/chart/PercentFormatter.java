package app.dashboard.chart;

import c.d.b.a.c.h;
import c.d.b.a.d.c_2;

import java.text.DecimalFormat;

public class PercentFormatter extends c_2 {

    public DecimalFormat format;

    public PercentFormatter() {
        format=new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String b(float value) {
        return format.format(value) + " %";
    }

    @Override
    public String c(float value, h axis) {
        return b(value);
    }

}
