package com.lorrezo.android.block.util;

import android.os.Looper;

import com.lorrezo.android.mist.util.KbdLog;

/**
 * Tells work meant for a worker thread that it runs on the main thread (logged, not stopped).
 */
public class ThreadChecker {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void checkWorkerThread() {
        if (isMainThread()) {
            KbdLog.w("ThreadChecker: worker-thread work runs on the main thread");
        }
    }
}
