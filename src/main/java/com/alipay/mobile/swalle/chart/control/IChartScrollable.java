/*
 * Adds touch-down, horizontal scroll steps and scroll end to fling handling, for targets driven by
 * ScrollAndScaleDetector.
 */
package com.alipay.mobile.swalle.chart.control;

/**
 * 滚动支持，支持fling
 * @see android.view.GestureDetector.OnGestureListener
 * @see Flinger
 *
 */
public interface IChartScrollable extends IChartFlingable {
    
    public void onTouchDown();
    public void onScrollBy(float dx);
    public void onScrollFinished();

}
