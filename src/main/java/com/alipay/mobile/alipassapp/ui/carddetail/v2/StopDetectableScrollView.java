/*
 * A ScrollView that reports when a touch-driven scroll, including any fling after the finger
 * lifts, comes to rest. On ACTION_UP, onTouchEvent posts StopCheckTask, which samples scrollY
 * every 50 ms and re-posts while it keeps changing. Once two samples match, it calls the listener
 * with the offset where the drag began and the final offset. Any non-UP touch event cancels
 * pending checks. The touch handler and the task share touching, startScrollY and lastScrollY
 * through the main-thread handler.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class StopDetectableScrollView extends ScrollView {

    interface OnScrollStopListener {
        void onScrollStopped(int start, int end);
    }

    private OnScrollStopListener listener;
    private int                  lastScrollY;
    private int                  startScrollY;
    private boolean              touching;
    private boolean              dragging;

    /**
     * Bound to the looper of the thread that builds the view, so the task runs on that thread
     * alongside the touch callbacks.
     */
    private Handler              handler  = new Handler();
    private StopCheckTask        stopCheckTask = new StopCheckTask();

    public StopDetectableScrollView(Context context) {
        this(context, null);
    }

    public StopDetectableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StopDetectableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void scheduleStopCheck() {
        handler.postDelayed(this.stopCheckTask, 50);
    }

    private void cancelStopCheck() {
        // Clears everything queued on this handler, which only ever holds stopCheckTask.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Prevents a queued check from polling a detached view.
        cancelStopCheck();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            this.touching = false;
            // Gives the baseline for the first comparison 50 ms later.
            this.lastScrollY = getScrollY();
            if (listener != null) {
                // No check is scheduled without a listener, because the task calls the listener
                // without a null check.
                scheduleStopCheck();
            }
        } else {
            cancelStopCheck();
            this.touching = true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            this.startScrollY = getScrollY();
            this.dragging= true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // If ACTION_DOWN never reached this view, the first MOVE records the start offset
            // instead.
            if (!dragging) {
                this.startScrollY = getScrollY();
                this.dragging = true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.listener = listener;
    }

    final class StopCheckTask implements Runnable {
        @Override
        public final void run() {
            // For example: the finger lifts at 300, the next samples read 420 and then 480, and a
            // repeat of 480 calls onScrollStopped(startScrollY, 480).
            if (!touching) {
                if (lastScrollY != getScrollY()) {
                    scheduleStopCheck();
                } else {
                    listener.onScrollStopped(startScrollY, getScrollY());
                    // Drops any duplicate check that may still be queued.
                    cancelStopCheck();
                }
            } else {
                cancelStopCheck();
            }
            // Stores the sample for the next comparison.
            lastScrollY = getScrollY();
        }
    }
}
