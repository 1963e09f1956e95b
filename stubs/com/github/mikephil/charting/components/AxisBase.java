// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the base of both axes. It keeps the axis's
// limit lines; the line and grid styling is not drawn and not kept.
package com.github.mikephil.charting.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AxisBase extends ComponentBase {

    /**
     * Limit lines may be added off the UI thread while the chart draws, hence a copy-on-write list.
     */
    private final List<LimitLine> limitLines = new CopyOnWriteArrayList<>();

    public void a(boolean drawGridLines) {
    }

    public void b(boolean drawAxisLine) {
    }

    public void b(int axisLineColor) {
    }

    public void a(float axisLineWidth) {
    }

    public void a(int gridColor) {
    }

    public void b(float gridLineWidth) {
    }

    /**
     * Limit lines are always drawn behind the data.
     */
    public void c(boolean drawLimitLinesBehindData) {
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    /**
     * Removes all limit lines.
     */
    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
