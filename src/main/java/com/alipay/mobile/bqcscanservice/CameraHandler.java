package com.alipay.mobile.bqcscanservice;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The thread that the scan service opens and drives the camera on.
 */
public class CameraHandler {

    private static HandlerThread thread;
    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            thread = new HandlerThread("Scan-Camera");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    /** The camera thread's id, for the performance records of a scan. */
    public static long getTid() {
        handler();
        return thread.getThreadId();
    }
}
