/*
 * Gives a chart width as a float.
 */
package com.alipay.mobile.swalle.chart.control;

public interface IChartView {
    
    public float getChartWidth();
}
