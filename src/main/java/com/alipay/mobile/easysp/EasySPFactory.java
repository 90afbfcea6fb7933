package com.alipay.mobile.easysp;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the stores (EasySP) by name, one for each name, and tells how long each took to open.
 * The stores are Java over shared preferences: there is no native library to load.
 */
public class EasySPFactory {

    private static final Map<String, EasySP> STORES = new ConcurrentHashMap<String, EasySP>();
    private static final Map<String, Long> OPEN_TIMES = new ConcurrentHashMap<String, Long>();

    public static synchronized EasySP openSP(Context context, String name) {
        EasySP sp = STORES.get(name);
        if (sp == null) {
            long begin = SystemClock.uptimeMillis();
            sp = new EasySP(context.getSharedPreferences("easysp_" + name, Context.MODE_PRIVATE));
            STORES.put(name, sp);
            OPEN_TIMES.put(name, SystemClock.uptimeMillis() - begin);
        }
        return sp;
    }

    /** Milliseconds the store of this name took to open; 0 if it is not open. */
    public static long getEasySPOpenTime(String name) {
        Long time = OPEN_TIMES.get(name);
        return time == null ? 0 : time;
    }

    /** Milliseconds spent loading the store's native library: none is loaded. */
    public static long getLoadSoTime() {
        return 0;
    }
}
