// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: combined data, the x labels (one per x index)
// and the line data drawn over them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {

    private final List<String> xLabels;
    private LineData lineData;

    public CombinedData(List<String> xLabels) {
        this.xLabels = new ArrayList<>(xLabels);
    }

    public void setData(LineData lineData) {
        this.lineData = lineData;
    }

    public List<String> getXLabels() {
        return xLabels;
    }

    public LineData getLineData() {
        return lineData;
    }
}
