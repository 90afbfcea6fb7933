package com.alipay.mobile.payee.util;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/** Lets a caller (a listener, a receiver) act at most once a second. */
public final class ThrottleUtils {
    static final long INTERVAL_MS = 1000;
    private static final Map<Object, Long> LAST = new WeakHashMap<Object, Long>();

    private ThrottleUtils() {
    }

    /** True when the caller acted less than a second ago; otherwise this call counts as acting. */
    public static synchronized boolean isThrottled(Object caller) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(caller);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        LAST.put(caller, now);
        return false;
    }
}
