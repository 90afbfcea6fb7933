package com.alipay.mobile.quinox.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the process is preloading its launcher activity (created in the background before the
 * user opens the program). Work that must wait for a real start registers a callback; it runs
 * when the preload ends. Callers lock on this class around the check and the registration.
 */
public final class AppState {

    private static boolean sPreloadingActivity;
    private static final List<Callback<Void>> sPreloadFinishCallbacks = new ArrayList<Callback<Void>>();

    private AppState() {
    }

    public static synchronized boolean isPreloadingActivity() {
        return sPreloadingActivity;
    }

    public static synchronized void setPreloadingActivity(boolean preloading) {
        sPreloadingActivity = preloading;
    }

    public static synchronized void addPreloadActivityFinishCallback(Callback<Void> callback) {
        if (callback != null) {
            sPreloadFinishCallbacks.add(callback);
        }
    }

    /** Ends the preload and runs the waiting callbacks, once each. */
    public static void endPreloadActivity() {
        List<Callback<Void>> callbacks;
        synchronized (AppState.class) {
            sPreloadingActivity = false;
            callbacks = new ArrayList<Callback<Void>>(sPreloadFinishCallbacks);
            sPreloadFinishCallbacks.clear();
        }
        for (Callback<Void> callback : callbacks) {
            try {
                callback.onCallback(null);
            } catch (Throwable t) {
                TraceLogger.w("AppState", t);
            }
        }
    }
}
