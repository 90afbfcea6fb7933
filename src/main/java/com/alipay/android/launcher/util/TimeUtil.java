package com.alipay.android.launcher.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;

/** The launcher's clock: the server's time (through the TimeService) where it is known. */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** The server's time in ms, or -1 when it is not known. */
    public static long getServerTime() {
        try {
            TimeService timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TimeService.class.getName());
            if (timeService != null) {
                long time = timeService.getServerTime(true);
                return time > 0 ? time : -1;
            }
        } catch (Throwable t) {
            android.util.Log.w("TimeUtil", t);
        }
        return -1;
    }

    /** The server's time when known, else the device's. */
    public static long currentTimeMillis() {
        long serverTime = getServerTime();
        return serverTime > 0 ? serverTime : System.currentTimeMillis();
    }
}
