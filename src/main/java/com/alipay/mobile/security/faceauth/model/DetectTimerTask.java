package com.alipay.mobile.security.faceauth.model;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread: a tick each second with the time left, and the finish when the
 * time is up. stop keeps the time left; reset sets it back to the whole time. A TimerListener
 * hears only the whole seconds left at each tick.
 */
public class DetectTimerTask implements Runnable {
    public interface TimerListener {
        void countdown(int second);
    }

    public interface TimerTaskListener extends TimerListener {
        void onTimerFinish();

        void onTimeTicker(long timeMillis);

        @Override
        default void countdown(int second) {
        }
    }

    private static final long PERIOD = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeout;
    private long left;
    private TimerListener listener;

    public DetectTimerTask(int timeoutMillis) {
        timeout = timeoutMillis;
        left = timeoutMillis;
    }

    public void setTimerTaskListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, Math.min(PERIOD, left));
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    public void reset() {
        left = timeout;
    }

    public boolean isTimeOut() {
        return left <= 0;
    }

    /** The whole seconds left. */
    public int getLeftTime() {
        return (int) (left / PERIOD);
    }

    @Override
    public void run() {
        left -= Math.min(PERIOD, left);
        TimerListener l = listener;
        if (left > 0) {
            handler.postDelayed(this, Math.min(PERIOD, left));
            if (l instanceof TimerTaskListener) {
                ((TimerTaskListener) l).onTimeTicker(left);
            }
        } else if (l instanceof TimerTaskListener) {
            ((TimerTaskListener) l).onTimerFinish();
        }
        if (l != null) {
            l.countdown(getLeftTime());
        }
    }
}
