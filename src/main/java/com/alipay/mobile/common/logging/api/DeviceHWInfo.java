package com.alipay.mobile.common.logging.api;

import android.app.ActivityManager;
import android.content.Context;

/** Facts of the device's hardware: its CPU cores and its memory. */
public class DeviceHWInfo {

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The device's total memory in bytes; 0 when unknown. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
