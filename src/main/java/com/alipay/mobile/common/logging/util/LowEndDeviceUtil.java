package com.alipay.mobile.common.logging.util;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Whether the device is a low-end one, as the log context judges it (a low-RAM device, or one
 * whose memory gives the lowest performance score). The context argument may be null.
 */
public class LowEndDeviceUtil {

    public static boolean isLowEndDevice(Context context) {
        return LoggerFactory.getLogContext().isLowEndDevice();
    }

    public static boolean isLowEndDevices(Context context) {
        return isLowEndDevice(context);
    }
}
