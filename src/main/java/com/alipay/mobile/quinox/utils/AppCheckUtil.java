package com.alipay.mobile.quinox.utils;

import android.os.SystemClock;

/**
 * Marks that a launch is on its way (the launcher activity was created), with the time, so that
 * the start-up checks can tell a launch in progress from a background start.
 */
public final class AppCheckUtil {

    private static volatile long sLaunchTime;

    private AppCheckUtil() {
    }

    public static void launchOnGoing() {
        sLaunchTime = SystemClock.elapsedRealtime();
    }

    public static boolean isLaunchOnGoing() {
        return sLaunchTime != 0;
    }

    public static long getLaunchTime() {
        return sLaunchTime;
    }
}
