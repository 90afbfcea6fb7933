package com.alipay.mobile.alipassapp.ui.util;

import android.os.Build;

/**
 * Tells the devices that need a work-around apart, by maker and model (case ignored).
 */
public class DeviceModelUtil {

    public static boolean isDeviceModel(String manufacturer, String model) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(manufacturer)
                && Build.MODEL != null && Build.MODEL.equalsIgnoreCase(model);
    }

    /** Same as isDeviceModel. */
    public static boolean isDevice(String manufacturer, String model) {
        return isDeviceModel(manufacturer, model);
    }
}
