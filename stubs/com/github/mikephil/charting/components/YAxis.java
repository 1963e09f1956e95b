// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the y axis. It keeps the range set on it (the
// chart scales values into it); labels, their format and styling are not drawn and not kept.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

    /**
     * The axis a data set is drawn against.
     */
    public enum AxisDependency {
        LEFT
    }

    /**
     * Where the y labels go.
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float axisMax = Float.NaN;
    private float axisMin = Float.NaN;

    /**
     * Sets the top of the axis.
     */
    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    /**
     * Sets the bottom of the axis.
     */
    public void setAxisMinValue(float min) {
        axisMin = min;
    }

    /**
     * The top set with setAxisMaxValue(float), or NaN when none was set.
     */
    public float getAxisMax() {
        return axisMax;
    }

    /**
     * The bottom set with setAxisMinValue(float), or NaN when none was set.
     */
    public float getAxisMin() {
        return axisMin;
    }

    /**
     * Start at zero or not: an unset end of the range is taken from the data either way.
     */
    public void f(boolean startAtZero) {
    }

    public void setLabelCount(int labelCount) {
    }

    public void e(boolean enabled) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }
}
