/*
 * Callbacks and queries a DragRefreshDetector uses to drive a drag-to-refresh panel: a notice for
 * each state change, the per-frame opening and closing steps, and the checks that decide pending
 * and closing from the current offset.
 */
package com.alipay.mobile.swalle.chart.control;

public interface IChartDragRefreshable {
    
    public void onRefreshStartOpen();
    public void onRefreshOpeningScroll(float dx);
    public void onRefreshPending();
    
    public void onRefreshStartClose();
    public void onRefreshClosing(int dx);
    public void onRefreshEndClose();
    
    public boolean isDragToPending();
    
    public boolean isDragToClose(float dx);
    
    public int getDragOffset();
}
