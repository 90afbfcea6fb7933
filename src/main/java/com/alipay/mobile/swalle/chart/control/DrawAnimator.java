/*
 * Drives a fixed-length draw animation on the main thread by posting a frame every 16 ms and
 * reporting the fraction done, from 0 to 1, through Callback. start runs the first frame at once
 * with fraction 0, and each later frame adds 16 ms of elapsed time. The last frame reports 1 and
 * then onAnimateEnd; stop cancels the queued frame. Time is counted in frames rather than read
 * from a clock, so a late frame stretches the animation.
 */
package com.alipay.mobile.swalle.chart.control;

import android.os.Handler;
import android.os.Looper;

public class DrawAnimator {

    private int elapsed;
    private int duration;
    private int frameInterval = 16;
    private boolean running;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable frameRunnable;
    private DrawAnimator.Callback callback;

    /**
     * A call made while running is ignored, so a new duration or callback takes effect only after
     * the current run ends or is stopped.
     */
    public void start(final int mDuration, DrawAnimator.Callback mCallback) {
        if (this.running) {
            return;
        }
        running = true;
        if (mDuration > 0) {
            this.duration = mDuration;
            elapsed = 0;
            this.callback = mCallback;
            frameRunnable = new Runnable() {

                @Override
                public void run() {
                    tick(false);
                }
            };
            if(this.callback != null) {
                callback.onAnimateStart();
            }
            tick(true);
        }
    }

    /**
     * With a 100 ms duration, elapsed 48 gives 0.48, and elapsed 112 is capped at 1.
     */
    public float getAnimationPercent() {
        boolean complete = elapsed >= duration;
        float f = 1;
        f = complete ? 1.0f : 1.0f * elapsed / duration;
        return f;
    }
    
    public void stop() {
        if(!running) {
            return;
        }
        if(frameRunnable != null) {
            handler.removeCallbacks(frameRunnable);
        }
        elapsed = 0;
        running = false;
    }

    /**
     * first is true only for the call from start, which neither adds time nor delays the next
     * frame; a 40 ms run reports 0, 0.4 and 0.8, then 1 at 48 ms, and ends.
     */
    final void tick(boolean first) {
        if (running == false) {
            return;
        }
        if (!first) {
            elapsed += frameInterval;
        }
        if(callback != null) {
            callback.onAnimate(getAnimationPercent());
        }
        if (elapsed >= duration) {
            // Elapsed and running are reset before onAnimateEnd so the callback can start a new
            // run.
            elapsed = 0;
            running = false;
            if(callback != null) {
                callback.onAnimateEnd();
            }
        } else {
            handler.postDelayed(frameRunnable, first ? 0 : frameInterval);
        }
    }

    public static interface Callback {
        void onAnimateStart();
        void onAnimateEnd();
        void onAnimate(float pct);
    }
}
