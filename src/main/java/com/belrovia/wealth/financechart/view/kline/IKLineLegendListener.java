package com.belrovia.wealth.financechart.view.kline;

/**
 * Draws the landscape K-line chart's legends: the top legend (label and value at their places)
 * and the indicator legend of the second region, then draw() shows them.
 */
public interface IKLineLegendListener {
    void updateLegend(String label, int xLabel, int yLabel, String value, int xValue, int yValue);

    void updateRegion2Legend(int xValue, int yValue, String value, int color, boolean shouldHide);

    void draw();
}
