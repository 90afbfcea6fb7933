package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

import com.alipay.mobile.common.info.DeviceInfo;

/** The device facts the network layer asks for, taken from the program's device info. */
public class DeviceInfoUtil {

    /** The device's id (its utdid), or null when it is not known. */
    public static String getDeviceId() {
        DeviceInfo info = DeviceInfo.getInstance();
        return info == null ? null : info.getUtDid();
    }
}
