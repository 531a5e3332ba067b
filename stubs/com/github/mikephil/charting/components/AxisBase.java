// Stand-in for MPAndroidChart 3.1.0 (renderer), which can't be had here: it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
}
