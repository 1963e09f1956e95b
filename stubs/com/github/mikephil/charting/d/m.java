// Stand-in for the chart library com.github.mikephil.charting (a shrunk fork of MPAndroidChart 2.x),
// which no registry here serves: combined data, the x labels (one per x index)
// and the line data drawn over them.
package com.github.mikephil.charting.d;

import java.util.ArrayList;
import java.util.List;

public class m {

    private final List<String> xLabels;
    private p lineData;

    public m(List<String> xLabels) {
        this.xLabels = new ArrayList<>(xLabels);
    }

    public void a(p lineData) {
        this.lineData = lineData;
    }

    public List<String> getXLabels() {
        return xLabels;
    }

    public p getLineData() {
        return lineData;
    }
}
