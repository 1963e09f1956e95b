// Stand-in for the chart library com.github.mikephil.charting (a shrunk fork of MPAndroidChart 2.x),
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

    private final List<g> markedLines = new ArrayList<>();

    public void setPosition(XAxisPosition position) {
    }

    public void a(String title) {
    }

    public void a(g line) {
        markedLines.add(line);
    }

    /**
     * Removes all marked lines.
     */
    public void C() {
        markedLines.clear();
    }

    public List<g> getMarkedLines() {
        return markedLines;
    }

    public void g(int todayIndex) {
    }

    public void b(List<String> displayLabels) {
    }

    public void f(int labelsToSkip) {
    }

    public void c(int color) {
    }
}
