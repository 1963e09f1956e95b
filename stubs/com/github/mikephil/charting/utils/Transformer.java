// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the transformer, which turns values into
// pixels of the chart's content.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float yMin = 0f;
    private float yMax = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * Sets the y values at the bottom and the top of the content.
     */
    public void setYRange(float min, float max) {
        yMin = min;
        yMax = max > min ? max : min + 1f;
    }

    /**
     * Turns the (x index, value) pairs in pts into pixel points in place.
     */
    public void pointValuesToPixel(float[] pts) {
        RectF content = viewPortHandler.getContentRect();
        float scaleX = viewPortHandler.getScaleX();
        float lowestX = viewPortHandler.getLowestVisibleX();
        for (int n = 0; n + 1 < pts.length; n += 2) {
            pts[n] = content.left + (pts[n] - lowestX) * scaleX;
            pts[n + 1] = content.bottom - (pts[n + 1] - yMin) / (yMax - yMin) * content.height();
        }
    }
}
