package com.ali.user.mobile.info;

import android.content.Context;

import com.ut.device.UTDevice;

/**
 * The device's numbers the login module sends: the device id of the analytics SDK (utdid), and
 * the IMEI and IMSI, which an app can no longer read on the supported Android versions ("").
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private Context context;

    private DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public String getUtDid() {
        return context == null ? "" : UTDevice.getUtdid(context);
    }

    public String getIMEI() {
        return "";
    }

    public String getIMSI() {
        return "";
    }
}
