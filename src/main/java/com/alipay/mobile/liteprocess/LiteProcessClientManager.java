package com.alipay.mobile.liteprocess;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The lite-process side: a background handler for its work, the handler of remote calls from the
 * main process, the wait for the link to the main process, and stopping itself. In the main
 * process (where this program runs every app) there is no link to wait for and nothing is
 * stopped.
 */
public class LiteProcessClientManager {
    private static final String TAG = "LiteProcessClientMgr";
    private static volatile Handler sAsyncHandler;
    private static volatile Handler sRemoteCallHandler;

    public static Handler getAsyncHandler() {
        if (sAsyncHandler == null) {
            synchronized (LiteProcessClientManager.class) {
                if (sAsyncHandler == null) {
                    HandlerThread thread = new HandlerThread("LiteProcessAsync");
                    thread.start();
                    sAsyncHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sAsyncHandler;
    }

    public static void setClientRemoteCallHandler(Handler handler) {
        sRemoteCallHandler = handler;
    }

    public static Handler getClientRemoteCallHandler() {
        return sRemoteCallHandler;
    }

    /** Waits until this process is linked to the main process; the main process never waits. */
    public static void waitIfNeeded() {
    }

    /** Ends this lite process; the main process is never ended this way. */
    public static void stopSelfByClient() {
        if (!LiteProcessApi.isLiteProcess()) {
            LoggerFactory.getTraceLogger().info(TAG, "stopSelfByClient: not a lite process");
            return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
