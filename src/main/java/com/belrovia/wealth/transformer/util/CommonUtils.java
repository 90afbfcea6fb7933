package com.belrovia.wealth.transformer.util;

import android.os.Looper;

/**
 * Small helpers of the transformer engine.
 */
public class CommonUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
