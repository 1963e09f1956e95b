// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the base of the chart's parts (legend, axes).
// The plain drawing shows no legend and no axis labels, so these settings are accepted and not kept.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void d(int textColor) {
    }

    public void setTextSize(float textSize) {
    }

    public void c(float offset) {
    }
}
