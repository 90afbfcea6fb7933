package com.alipay.mobile.friendfeeds.utils;

import android.os.Handler;
import android.os.HandlerThread;

/** The feeds list's worker thread: its handler is given only while the thread is alive. */
public class AliveHandlerThread extends HandlerThread {
    private Handler handler;

    public AliveHandlerThread(String name) {
        super(name);
    }

    /** The handler on this thread, or null when the thread has not started or has ended. */
    public synchronized Handler getHandler() {
        if (!isAlive()) {
            handler = null;
        } else if (handler == null && getLooper() != null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }
}
