/*
 * Static time and process helpers for the step counter. They compare days in the device's default
 * time zone, check for the main process, and return the current zone ID with two legacy IDs mapped
 * to Asia/Shanghai.
 */
package com.alipay.mobile.healthcommon.constants;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.TimeZone;

public class PedoMeterConstants {

    /**
     * Shifts UTC milliseconds by the zone offset at that instant and counts whole days. For
     * example, offset 28,800,000 with time 57,600,000 gives 86,400,000, which is index 1.
     */
    private static long getLocalDayIndex(long time) {

        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(time);

        time += offset;

        return time / (24 * 60 * 60 * 1000);
    }

    public static boolean isMainProcess() {
        // Below API 26 the process info is never queried and every caller is treated as the main
        // process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { //if low version, return true
            return true;
        }
        return LoggerFactory.getProcessInfo().isMainProcessExist();
    }

    public static boolean isSameDay(long time1, long time2) {

        long deltaTime = time1 - time2;
        if ((deltaTime >= 24 * 60 * 60 * 1000l) || (deltaTime <= -24 * 60 * 60 * 1000l)) {
            return false;
        }
        return getLocalDayIndex(time1) == getLocalDayIndex(time2);
    }

    public static String getTimeZoneId() {

        String zoneId = TimeZone.getDefault().getID();
        if ("Asia/Chongqing".equals(zoneId) || "Asia/Harbin".equals(zoneId)) {
            LoggerFactory.getTraceLogger().info("PedoMeter", "getTimeZoneId=" + zoneId);
            zoneId = "Asia/Shanghai";
        }
        return zoneId;
    }
}
