package com.alipay.mobile.quinox.preload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * The preload's device config, kept in the preload preferences (PreloadPolicy.PREFS): the makers of
 * the devices that start the app in the background by themselves ("auto start" devices), as one
 * comma-separated list. None is listed until the config names one.
 */
public final class PreloadConfigs {

    public static final String KEY_AUTO_START_DEVICES = "auto_start_devices";

    private PreloadConfigs() {
    }

    /** Whether this device's maker is in the auto-start list (case ignored). */
    public static boolean isAutoStartDevice(Context context) {
        if (context == null) {
            return false;
        }
        String devices = context.getSharedPreferences(PreloadPolicy.PREFS, Context.MODE_PRIVATE)
                .getString(KEY_AUTO_START_DEVICES, null);
        if (TextUtils.isEmpty(devices) || TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }
        for (String maker : devices.split(",")) {
            if (Build.MANUFACTURER.equalsIgnoreCase(maker.trim())) {
                return true;
            }
        }
        return false;
    }
}
