/*
 * Lazily creates one shared background looper thread named apm-loop and exposes a Handler on it.
 * The main process gets a PausableHandler and other processes get a plain Handler.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.handler.PausableHandler;

public class HandlerFactory {

    private static volatile HandlerFactory instance;
    public Handler handler;

    private HandlerFactory() {
        // start work thread for current process(main/work) with priority 10 (background)
        HandlerThread t = new HandlerThread("apm-loop", 10);
        t.start();
        // getLooper() waits until the started thread has prepared its looper, so start() must come
        // first.
        Looper handlerLooper = t.getLooper();
        if (LoggerFactory.getProcessInfo().isMainProcess())
        {
            // in the main process a PausableHandler is used
            handler = new PausableHandler(handlerLooper);
        } else
        {
            handler = new Handler(handlerLooper);
        }
    }

    public static HandlerFactory getInstance() {
        // Double-checked locking on the volatile field keeps concurrent first callers from
        // creating two threads.
        if (instance == null) {
            synchronized (HandlerFactory.class) {
                if (instance == null) {
                    instance = new HandlerFactory();
                }
            }
        }
        return instance;
    }
}
