/*
 * Receives a fling: a reference to its Flinger, the start velocity, and each per-frame horizontal
 * step.
 */
package com.alipay.mobile.swalle.chart.control;

public interface IChartFlingable  {
    public void setFlinger(Flinger flinger);
    public void onStartFling(float velocityX, float velocityY);
    public void onFling(float dx);
    public void onFlingOver();
}
