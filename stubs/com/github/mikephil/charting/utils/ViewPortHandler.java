// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the view-port handler. It knows the rectangle
// the data is drawn in and which x indices show there: the lowest visible one and how many fit.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {

    private final RectF content = new RectF();
    private float lowestVisibleX;
    private float visibleXRange = 1f;
    private float xMax;

    public void setContentRect(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return content;
    }

    /**
     * Sets the highest x index of the data; the lowest is 0.
     */
    public void setXMax(float xMax) {
        this.xMax = xMax;
        moveTo(lowestVisibleX);
    }

    public void setVisibleXRange(float range) {
        visibleXRange = range > 0 ? range : 1f;
        moveTo(lowestVisibleX);
    }

    public float getLowestVisibleX() {
        return lowestVisibleX;
    }

    /**
     * Pixels per x index. While the view has no size yet this is 1, so that a value turned into
     * pixels and back still gives the same value.
     */
    public float getScaleX() {
        float width = content.width();
        return width > 0 ? width / visibleXRange : 1f;
    }

    /**
     * Puts x at the left edge, kept within the data, and returns the x that is shown there.
     */
    public float moveTo(float x) {
        float highest = Math.max(0f, xMax - visibleXRange);
        lowestVisibleX = Math.max(0f, Math.min(x, highest));
        return lowestVisibleX;
    }

    /**
     * Moves the view so that the point pts (in pixels, as the transformer gives it) comes to the
     * left edge of the content, and redraws the view.
     */
    public void centerViewPort(float[] pts, View view) {
        moveTo(lowestVisibleX + (pts[0] - content.left) / getScaleX());
        view.invalidate();
    }
}
