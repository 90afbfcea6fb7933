/*
 * Receives pinch zoom as a focus x and the overall scale factor.
 */
package com.alipay.mobile.swalle.chart.control;

public interface IChartScalable {

    public void onScale(float focusX, float sf);
}
