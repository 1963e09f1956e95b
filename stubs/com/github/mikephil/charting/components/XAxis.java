// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the x axis. It keeps the marked indices (month
// lines); labels, title and styling are not drawn and not kept.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    /**
     * Where the x labels go.
     */
    public enum XAxisPosition {
        BOTH_SIDED
    }

    private final List<MarkedLine> markedLines = new ArrayList<>();

    public void setPosition(XAxisPosition position) {
    }

    public void setTitle(String title) {
    }

    public void addMarkedLine(MarkedLine line) {
        markedLines.add(line);
    }

    /**
     * Removes all marked lines.
     */
    public void removeAllMarkedLines() {
        markedLines.clear();
    }

    public List<MarkedLine> getMarkedLines() {
        return markedLines;
    }

    public void setTodayIndex(int todayIndex) {
    }

    public void setDisplayLabels(List<String> displayLabels) {
    }

    public void f(int labelsToSkip) {
    }

    public void c(int color) {
    }
}
