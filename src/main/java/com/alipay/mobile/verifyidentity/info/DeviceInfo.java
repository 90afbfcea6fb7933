package com.alipay.mobile.verifyidentity.info;

import android.os.Build;

/** Facts about the device that go with the verification's logs. */
public class DeviceInfo {

    /** The device's model name, as the system reports it. */
    public static String getMobileModel() {
        return Build.MODEL;
    }
}
