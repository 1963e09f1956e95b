// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the legend. It is never drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
