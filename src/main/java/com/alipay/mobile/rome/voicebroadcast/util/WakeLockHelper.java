package com.alipay.mobile.rome.voicebroadcast.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock that keeps the CPU awake while a voice is played; it lets go by itself
 * after a minute.
 */
public class WakeLockHelper {

    private static final long TIMEOUT_MILLIS = 60 * 1000L;
    private static PowerManager.WakeLock wakeLock;

    /** Takes the lock; false when it is held already or there is no power service. */
    public static synchronized boolean acquire(String tag) {
        if (wakeLock != null && wakeLock.isHeld()) {
            return false;
        }
        PowerManager powerManager = (PowerManager) AppEnv.getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return false;
        }
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voicebroadcast:" + tag);
        wakeLock.acquire(TIMEOUT_MILLIS);
        return true;
    }

    /** Lets the lock go; false when it was not held. */
    public static synchronized boolean release() {
        if (wakeLock == null || !wakeLock.isHeld()) {
            wakeLock = null;
            return false;
        }
        wakeLock.release();
        wakeLock = null;
        return true;
    }
}
