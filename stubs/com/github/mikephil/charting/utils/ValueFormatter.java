// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the value formatter, which turns a value into
// its label.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
