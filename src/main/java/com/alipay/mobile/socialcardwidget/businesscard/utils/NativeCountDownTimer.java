package com.alipay.mobile.socialcardwidget.businesscard.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every interval until the time is up, then onFinish.
 * With tickAtStart, the first onTick comes at start() instead of one interval later.
 * restart() cancels the running count and starts again with new values.
 */
public abstract class NativeCountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisInFuture;
    private long countDownInterval;
    private boolean tickAtStart;
    private long stopTimeInFuture;
    private boolean cancelled;
    private int starts;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                cancelled = true;
                onFinish();
                return;
            }
            int startCount = starts;
            onTick(left);
            if (!cancelled && startCount == starts) {
                handler.postDelayed(this, Math.min(left, countDownInterval));
            }
        }
    };

    public NativeCountDownTimer(long millisInFuture, long countDownInterval, boolean tickAtStart) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.tickAtStart = tickAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized NativeCountDownTimer start() {
        handler.removeCallbacks(tick);
        starts++;
        cancelled = false;
        if (millisInFuture <= 0) {
            cancelled = true;
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        if (tickAtStart) {
            handler.post(tick);
        } else {
            handler.postDelayed(tick, Math.min(millisInFuture, countDownInterval));
        }
        return this;
    }

    public final synchronized void restart(long millisInFuture, long countDownInterval, boolean tickAtStart) {
        cancel();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.tickAtStart = tickAtStart;
        start();
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
