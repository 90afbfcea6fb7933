/*
 * Owns one HandlerThread, named "Monitor-quinox-jerk-loop" and started when the class is loaded.
 * getHandler returns a Handler on its looper, so all work posted through it runs one task at a
 * time on that thread.
 */
package com.alipay.mobile.quinox.framemonitor.tool;

import android.os.Handler;
import android.os.HandlerThread;

public final class MonitorLooper {
    private static LooperThread looperThread;

    static {
        looperThread = new LooperThread("quinox-jerk-loop");
    }

    public static Handler getHandler() {
        return looperThread.handler;
    }

    private static final class LooperThread {
        Handler handler = null;

        public LooperThread(String threadName) {
            HandlerThread handlerThread = new HandlerThread("Monitor-" + threadName);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }
}
