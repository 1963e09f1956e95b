// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: a limit line, a straight line across the chart
// at one value of its axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {

    private final float limit;
    private int lineColor = Color.rgb(237, 91, 91);
    private float lineWidth = 2f;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    /**
     * Turns dashes off. Lines are drawn solid.
     */
    public void disableDashedLine() {
    }

    public void a(int color) {
        lineColor = color;
    }

    /**
     * Line width in dp.
     */
    public void a(float width) {
        lineWidth = width;
    }

    public float getLimit() {
        return limit;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
