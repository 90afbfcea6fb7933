package com.alipay.mobile.bqcscanservice.executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The thread that the scan engines recognize frames on.
 */
public class ScanRecognizedExecutor {

    private static HandlerThread thread;
    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            thread = new HandlerThread("Scan-Recognized");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void execute(Runnable task) {
        handler().post(task);
    }

    public static long getTid() {
        handler();
        return thread.getThreadId();
    }
}
