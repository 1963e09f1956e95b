// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: helpers for axis values.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public final class AxisValues {

    private AxisValues() {
    }

    /**
     * The label values of an axis from min to max with about count steps. The step is rounded to
     * 1, 2 or 5 times a power of ten, and the values are the step's multiples within the range.
     * An empty or invalid range gives no values.
     */
    public static double[] compute(double min, double max, int count) {
        double range = max - min;
        if (count <= 0 || !(range > 0) || Double.isInfinite(range)) {
            return new double[0];
        }
        double rawStep = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double residual = rawStep / magnitude;
        double step;
        if (residual > 5) {
            step = 10 * magnitude;
        } else if (residual > 2) {
            step = 5 * magnitude;
        } else if (residual > 1) {
            step = 2 * magnitude;
        } else {
            step = magnitude;
        }
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-9) + 1;
        double[] values = new double[Math.max(n, 0)];
        for (int index = 0; index < values.length; index++) {
            values[index] = first + index * step;
        }
        return values;
    }

    public static List<Double> toList(double[] values) {
        List<Double> list = new ArrayList<>(values.length);
        for (double value : values) {
            list.add(value);
        }
        return list;
    }
}
