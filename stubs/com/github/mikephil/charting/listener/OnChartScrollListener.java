// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the listener of the chart's horizontal scroll.
package com.github.mikephil.charting.listener;

public interface OnChartScrollListener {

    /**
     * A drag went past the left edge of the data.
     */
    void onScrolledPastLeftEdge();

    /**
     * A drag went past the right edge of the data.
     */
    void onScrolledPastRightEdge();

    /**
     * A drag moves the view towards lower x indices.
     */
    void onScrollToLowerX();

    /**
     * A drag moves the view towards higher x indices.
     */
    void onScrollToHigherX();
}
