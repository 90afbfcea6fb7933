package com.alipay.android.msp.framework.sys;

import android.os.Build;

/** What the cashier asks of the device. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** Whether the cashier's windows draw with hardware acceleration (every version that has it). */
    public static boolean isHardwareAccelerated() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
