package com.alipay.mobile.homefeeds.helper;

import android.os.Handler;
import android.os.HandlerThread;

/** The home list's worker thread: card loads run one at a time on its handler. */
public final class CardWorkerThread extends HandlerThread {
    private Handler handler;

    public CardWorkerThread(String name) {
        super(name);
    }

    /** The handler on this thread, or null when the thread has not started or has ended. */
    public synchronized Handler getHandler() {
        if (handler == null && getLooper() != null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }
}
