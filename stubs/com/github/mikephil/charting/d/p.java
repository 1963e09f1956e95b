// Stand-in for the chart library com.github.mikephil.charting (a shrunk fork of MPAndroidChart 2.x),
// which no registry here serves: line data, a list of line data sets.
package com.github.mikephil.charting.d;

import java.util.ArrayList;
import java.util.List;

public class p {

    private final List<q> dataSets = new ArrayList<>();

    public p() {
    }

    public void a(q dataSet) {
        dataSets.add(dataSet);
    }

    public List<q> getDataSets() {
        return dataSets;
    }
}
