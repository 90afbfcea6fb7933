/*
 * Runs posted tasks one at a time, in order, on a single background-priority HandlerThread created
 * lazily on first use and shared process-wide.
 */
package com.alipay.pushsdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class PushWorkQueue {

    private static volatile PushWorkQueue sInstance;

    private Handler handler;
    
    private static PushWorkQueue getInstance() {
        if (sInstance == null) {
            synchronized (PushWorkQueue.class) {
                if (sInstance == null) {
                    sInstance = new PushWorkQueue();
                }
            }
        }
        return sInstance;
    }

    /**
     * The thread is started before getLooper is called, because getLooper returns null for a
     * thread that is not alive; the thread is never quit.
     */
    private PushWorkQueue() {
        HandlerThread handlerThread = new HandlerThread("PushWorkQueue", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static void post(Runnable runnable) {
        getInstance().handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getInstance().handler.postDelayed(runnable, delayMillis);
    }
}
