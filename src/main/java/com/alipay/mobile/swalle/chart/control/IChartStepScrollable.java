/*
 * Lets StepScroller report reaching either border and request a redraw after the start cursor
 * moves.
 */
package com.alipay.mobile.swalle.chart.control;

public interface IChartStepScrollable extends IChartScrollable {

    public void onScrollToRightBorder();
    public void onScrollToLeftBorder();
    public void invalidateView();
}
