/*
 * Measures the elapsed wall-clock time of named operations and writes it to the debug trace log.
 * startTick records the current time under a name, and a later stopTick with that name logs the
 * difference and removes the entry.
 */
package com.alipay.mobile.onsitepay9.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;

import java.util.HashMap;
import java.util.Locale;

public final class OnsitepayTickTimer {
    /**
     * The map is static and shared by all callers. Starting a name again overwrites its earlier
     * start time after logging a notice.
     */
    private static HashMap<String, Long> startTimes = new HashMap<>();

    public static boolean debuggable;
    static {
        debuggable = LoggingUtil.isDebuggable(null);
    }

    public static void startTick(String name) {
        if (startTimes.containsKey(name)) {
            LoggerFactory.getTraceLogger().debug("Onsitepay_tick", name + " is already started");
        }
        startTimes.put(name, System.currentTimeMillis());
    }

    public static void stopTick(String name) {
        if (startTimes.containsKey(name)) {
            long last = startTimes.get(name);
            long now = System.currentTimeMillis();
            // For example, a name started at 1000 and stopped at 1250 logs 250 ms.
            LoggerFactory.getTraceLogger().debug("Onsitepay_tick", String.format(Locale.getDefault(), "cost   %d ms， work %s ", (now - last), name));
            startTimes.remove(name);
        } else {
            LoggerFactory.getTraceLogger().debug("Onsitepay_tick", name + "is NOT started");
        }
    }
}
