package com.alipay.mobile.security.faceauth.model;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread: a tick each second with the time left, and the finish when the
 * time is up. stop keeps the time left; reset sets it back to the whole time.
 */
public class DetectTimerTask implements Runnable {
    public interface TimerTaskListener {
        void onTimerFinish();

        void onTimeTicker(long timeMillis);
    }

    private static final long PERIOD = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeout;
    private long left;
    private TimerTaskListener listener;

    public DetectTimerTask(int timeoutMillis) {
        timeout = timeoutMillis;
        left = timeoutMillis;
    }

    public void setTimerTaskListener(TimerTaskListener listener) {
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

    @Override
    public void run() {
        left -= Math.min(PERIOD, left);
        TimerTaskListener l = listener;
        if (left > 0) {
            handler.postDelayed(this, Math.min(PERIOD, left));
            if (l != null) {
                l.onTimeTicker(left);
            }
        } else if (l != null) {
            l.onTimerFinish();
        }
    }
}
