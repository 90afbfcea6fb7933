package com.alipay.security.mobile.module.deviceinfo;

import android.content.Context;

/**
 * Facts about the device for the security module: its IMEI.
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /** The phone's IMEI as the program gives it (the common device info's). */
    public String getImei(Context context) {
        return com.alipay.mobile.common.info.DeviceInfo.getInstance().getImei();
    }
}
