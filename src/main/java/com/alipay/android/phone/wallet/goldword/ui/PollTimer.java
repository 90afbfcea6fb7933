package com.alipay.android.phone.wallet.goldword.ui;

import java.util.Timer;

/**
 * poll crowd status, timer class.
 */
final class PollTimer extends Timer {
    // maximum retry limit
    volatile int maxRetries;

    // poll interval time (in seconds)
    volatile int intervalSeconds;

    // flag of task cancelled
    boolean cancelled;

    /** lock object */
    Object lock;

    /** owning activity */
    final MainActivity activity;

    private PollTimer(MainActivity activity) {
        this.activity = activity;

        // Defaults give at most 3 polls, 2 seconds apart, before the timeout alert.
        this.maxRetries = 3;
        this.intervalSeconds = 2;
        this.lock = new Object();
    }

    PollTimer(MainActivity activity, byte unused) {
        this(activity);
    }

    /**
     * stop the timer and dismiss the progress dialog.
     */
    public final void cancelAndDismiss() {
        // Holding lock makes cancel and the cancelled flag change together. PollTask checks the
        // same flag under this lock, so it never schedules onto a cancelled timer, which
        // Timer.schedule rejects.
        synchronized (this.lock) {
            cancel();

            this.cancelled = true;
            this.activity.progressDialog.dismiss();
        }
    }
}
