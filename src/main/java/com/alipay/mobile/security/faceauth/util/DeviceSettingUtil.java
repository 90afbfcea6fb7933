package com.alipay.mobile.security.faceauth.util;

import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;

/**
 * Picks the camera setting the capture uses from the remote config's list.
 */
public class DeviceSettingUtil {

    /** The config's first setting, or the default one when the config gives none. */
    public static DeviceSetting getPropertyDeviceSetting(DeviceSetting[] settings) {
        if (settings != null) {
            for (DeviceSetting setting : settings) {
                if (setting != null) {
                    return setting;
                }
            }
        }
        return new DeviceSetting();
    }
}
