/*
 * A state machine for a drag-to-refresh panel, with an IChartDragRefreshable holding the offset
 * and doing the drawing. refreshStartOpen enters opening, and onScrollBy feeds drag distances
 * while opening. onScrollFinished then either holds the panel in pending or starts closing it.
 * refreshStartClose animates the offset back to zero through RefreshAutoCloser, which steps a
 * Scroller on the bound view's message queue and calls finishClose when the animation is done.
 * State moves from closed to opening, then to pending or auto-closing, and back to closed.
 */
package com.alipay.mobile.swalle.chart.control;

import android.content.Context;
import android.view.View;
import android.widget.Scroller;

public class DragRefreshDetector {

    /**
     * The detector starts closed.
     */
    private int state = -1;
    public static final int STATE_CLOSED = -1;
    public static final int STATE_OPENING = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_AUTO_CLOSING = 2;

    public int getState() {
        return state;
    }

    IChartDragRefreshable refresher;
    private View view;
    private RefreshAutoCloser autoCloser;

    public DragRefreshDetector(IChartDragRefreshable refresher, View bindView) {
        this.refresher = refresher;
        this.view = bindView;
        autoCloser = new RefreshAutoCloser(this);
    }

    public Context getContext() {
        return view.getContext();
    }

    public void post(Runnable r) {
        this.view.post(r);
    }

    public void removeCallbacks(Runnable r) {
        this.view.removeCallbacks(r);
    }

    /**
     * Returns true when the panel consumed the drag. Pending and auto-closing swallow all
     * scrolling. Opening applies the drag or closes the panel. Closed returns false, so the caller
     * scrolls the chart instead.
     */
    public boolean onScrollBy(float dx) {
        boolean ret = true;
        if (state == STATE_PENDING || state == STATE_AUTO_CLOSING) {
            return true;
        }
        if (state == STATE_OPENING) {
            // A drag that would push the offset below zero closes the panel at once instead of
            // scrolling it.
            if (refresher.isDragToClose(dx)) {
                finishClose();
                refresher.onRefreshEndClose();
            }else {
                refresher.onRefreshOpeningScroll(dx);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * On release while opening, an offset the refresher judges far enough holds the panel in
     * pending; anything shorter starts closing.
     */
    public void onScrollFinished() {
        if (state == STATE_OPENING) {
            if (refresher.isDragToPending()) {
                state = STATE_PENDING;
                refresher.onRefreshPending();
            } else {
                refreshStartClose();
            }
        } 
    }
    
    public void refreshStartOpen() {
        state = STATE_OPENING;
        refresher.onRefreshStartOpen();
    }

    /**
     * Can also be called from pending to close the panel after loading; with a positive offset,
     * the state stays auto-closing until the animation finishes.
     */
    public void refreshStartClose() {
        // With no offset there is nothing to animate, so an opening panel is closed at once.
        if(refresher.getDragOffset() > 0) {
            state = STATE_AUTO_CLOSING;
            autoCloser.start(refresher.getDragOffset());
            refresher.onRefreshStartClose();
        } else if (state == STATE_OPENING) {
            finishClose();
        }
    }
    
    /**
     * Package-visible so the auto-closer can end the animation; it always reports
     * onRefreshEndClose.
     */
    final void finishClose() {
        state = STATE_CLOSED;
        refresher.onRefreshEndClose();
    }

    /**
     * Animates the offset back over 300 ms by posting itself to the view each frame and passing
     * that frame's step to onRefreshClosing.
     */
    public static class RefreshAutoCloser implements Runnable {

        final DragRefreshDetector detector;
        private boolean finished;
        private int lastX;
        private Scroller scroller;

        public RefreshAutoCloser(DragRefreshDetector detector) {
            super();
            this.detector = detector;
            scroller = new Scroller(this.detector.getContext());
            finished = true;
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // The scroller reports an absolute position starting at 0, so the difference from
                // lastX is this frame's step; positions 0, 30 and 70 give steps of 30 and 40, and
                // the steps add up to the start distance.
                int dx = scroller.getCurrX() - lastX;
                detector.refresher.onRefreshClosing(dx);
                lastX = scroller.getCurrX();
                detector.post(this);
            } else {
                finished = true;
                detector.finishClose();
                detector.removeCallbacks(this);
            }
        }
        
        public void start(int distX) {
            // Removing any queued run first keeps a restarted close from running two frame loops
            // at once.
            detector.removeCallbacks(this);
            lastX = 0;
            finished = false;
            scroller.startScroll(0, 0, distX, 0, 300);
            detector.post(this);
        }
        
        public boolean isFinished() {
            return finished;
        }
    }

}
