/*
 * Holds the refresh panel's horizontal offset and label text, and implements the callbacks of a
 * DragRefreshDetector that it owns and drives. The chart forwards scroll, scroll-finished and
 * open/close requests here. The detector decides the state and calls back, and those callbacks
 * change refreshOffsetX and refreshText and ask the Callback to redraw. The pending threshold
 * starts from DensityUtil.dip2px of 80 for the view's context; reaching it on release switches to
 * the loading text and calls onDragPending.
 */
package com.alipay.mobile.swalle.chart.control;

import android.view.View;

import com.alipay.mobile.common.utils.DensityUtil;

public class DragRefresher implements IChartDragRefreshable {
    
    /**
     * State queries go through this detector; the refresher keeps no state flag of its own.
     */
    private DragRefreshDetector detector;
    /**
     * 从左至右开始加载的偏移量x 
     */
    private int refreshOffsetX;
    
    /**
     * 加载等待时的指定宽度
     */
    private int refreshPendingWidth;

    /**
     * 加载提示文字
     */
    private String refreshText;
    private String loadStartText;
    private String loadingText;
    
    private Callback callback;
    
    public DragRefresher(View bindView, Callback callback) {
        detector = new DragRefreshDetector(this, bindView);
        this.callback = callback;
        refreshOffsetX = 0;
        // The pending threshold starts as the value DensityUtil.dip2px gives for 80 on this view's
        // context.
        refreshPendingWidth = DensityUtil.dip2px(bindView.getContext(), 80f);
        refreshText = "loading";
        loadStartText = "";
        loadingText = "";
    }
    
    public boolean onScrollBy(float dx) {
        return detector.onScrollBy(dx);
    }
    
    public void onScrollFinished() {
        detector.onScrollFinished();
    }
    
    public void refreshStartOpen() {
        detector.refreshStartOpen();
    }
    
    /**
     * Only STATE_CLOSED counts as closed; opening, pending and auto-closing all return false.
     */
    public boolean isClosed() {
        return detector.getState() == DragRefreshDetector.STATE_CLOSED;
    }
    
    @Override
    public void onRefreshStartOpen() {
        refreshText = loadStartText;
    }

    @Override
    public void onRefreshOpeningScroll(float dx) {
        // Each drag is truncated to int before it is added, so fractional parts are dropped per
        // call; three drags of 2.6 add 6, not 7.8.
        refreshOffsetX += (int)dx;
        callback.invalidate();
    }

    @Override
    public void onRefreshPending() {
        // Pending switches the label to the loading text before the redraw and the pending
        // callback.
        refreshText = loadingText;
        callback.invalidate();
        if(callback != null) {
            callback.onDragPending();
        }
    }
    
    public void refreshStartClose() {
        detector.refreshStartClose();
    }
    
    @Override
    public void onRefreshStartClose() {
        refreshText = loadingText;
        
    }

    @Override
    public void onRefreshClosing(int dx) {
        // Subtracting the closer's positive steps shrinks the offset toward zero.
        refreshOffsetX -= dx;
        if(callback != null) {
            callback.invalidate();
        }
    }

    @Override
    public void onRefreshEndClose() {
        // Resets the offset to exactly zero, discarding any rounding left by the close animation.
        refreshOffsetX = 0;
    }

    @Override
    public boolean isDragToPending() {
        // With a 200 px threshold, for example, an offset of 200 on release holds the panel in
        // pending, while 199 starts closing.
        return refreshOffsetX >= refreshPendingWidth;
    }

    @Override
    public boolean isDragToClose(float dx) {
        // True when this drag would take the offset below zero; offset 10 with dx of -12 gives -2.
        return refreshOffsetX + (int)dx < 0;
    }

    public static interface Callback {
        void invalidate();
        void onDragPending();
    }
    
    @Override
    public int getDragOffset() {
        return refreshOffsetX;
    }

    public int getRefreshPendingWidth() {
        return refreshPendingWidth;
    }

    public void setRefreshPendingWidth(int refreshPendingWidth) {
        this.refreshPendingWidth = refreshPendingWidth;
    }
    
    public int getRefreshOffsetX() {
        return refreshOffsetX;
    }

    /**
     * Writing the offset directly bypasses the detector's state.
     */
    public void setRefreshOffsetX(int refreshOffsetX) {
        this.refreshOffsetX = refreshOffsetX;
    }

    public String getRefreshText() {
        return refreshText;
    }

    public String getLoadStartText() {
        return loadStartText;
    }

    public void setLoadStartText(String loadStartText) {
        this.loadStartText = loadStartText;
    }
    
    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }


}
