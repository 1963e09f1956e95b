// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: a marked x index on the x axis (the fork's
// month lines): a vertical line at the index with a label next to it.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class MarkedLine {

    private final int xIndex;
    private String label = "";
    private int lineColor = Color.GRAY;
    private int textColor = Color.BLACK;

    public MarkedLine(int xIndex) {
        this.xIndex = xIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void a(int color) {
        lineColor = color;
    }

    public void b(int color) {
        textColor = color;
    }

    public int getXIndex() {
        return xIndex;
    }

    public String getLabel() {
        return label;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
