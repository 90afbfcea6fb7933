package com.alipay.mobile.common.logging;

import android.os.Build;

import com.alipay.mobile.common.logging.api.DeviceProperty;

/**
 * The device's maker, brand and ROM, read from android.os.Build.
 */
public class DevicePropertyImpl implements DeviceProperty {

    private static boolean is(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getBrandName() {
        return Build.BRAND;
    }

    @Override
    public String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    @Override
    public String getFingerPrint() {
        return Build.FINGERPRINT;
    }

    @Override
    public String getDisplayID() {
        return Build.DISPLAY;
    }

    @Override
    public boolean isHuaweiDevice() {
        return is("huawei") || is("honor");
    }

    @Override
    public boolean isXiaomiDevice() {
        return is("xiaomi");
    }

    @Override
    public boolean isOppoDevice() {
        return is("oppo");
    }

    @Override
    public boolean isVivoDevice() {
        return is("vivo");
    }

    @Override
    public boolean isMeizuDevice() {
        return is("meizu");
    }

    @Override
    public boolean isSamsungDevice() {
        return is("samsung");
    }
}
