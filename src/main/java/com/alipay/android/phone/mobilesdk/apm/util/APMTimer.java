package com.alipay.android.phone.mobilesdk.apm.util;

import android.os.Handler;
import android.os.HandlerThread;

/** The monitor's timer: delayed tasks run one after another on a background thread of its own. */
public class APMTimer {

    private static volatile APMTimer instance;
    private final Handler handler;

    private APMTimer() {
        HandlerThread thread = new HandlerThread("apm-timer", 10);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static APMTimer getInstance() {
        if (instance == null) {
            synchronized (APMTimer.class) {
                if (instance == null) {
                    instance = new APMTimer();
                }
            }
        }
        return instance;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
