// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: a line data set, its entries and how its line
// and dots look. Settings that the plain drawing does not use (value text, fill, highlight, the
// switches) are accepted and not kept.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;
import java.util.Locale;

public class LineDataSet {

    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<Entry> entries;
    private int color = DEFAULT_COLOR;
    private Integer circleColor;
    private float lineWidth = 1f;
    private float circleSize = 4f;

    /**
     * No legend is drawn, so the label is not kept.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * Sets the colour of the line (and of the dots until a circle colour is set).
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Sets the colour of the dots.
     */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor != null ? circleColor : color;
    }

    /**
     * Line width in dp.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Dot radius in dp.
     */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void a(Locale locale) {
    }

    public void setLabel(String label) {
    }

    public void a(float valueTextSize) {
    }

    public void a(int highlightColor) {
    }

    public void i(int circleHoleColor) {
    }

    public void f(int color) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void d(boolean enabled) {
    }

    public void e(boolean enabled) {
    }

    /**
     * All data is drawn against the left axis.
     */
    public void setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency axis) {
    }

    /**
     * Values are not written next to the dots, so the formatter is not kept.
     */
    public void setValueFormatter(ValueFormatter formatter) {
    }
}
