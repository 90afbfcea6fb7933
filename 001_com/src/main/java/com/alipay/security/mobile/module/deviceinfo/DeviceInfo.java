package com.alipay.security.mobile.module.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the device for the security module: its IMEI.
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /** The phone's IMEI, or "" when the phone has none or the app may not read it. */
    public String getImei(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony == null ? null : telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable t) {
            return "";
        }
    }
}
