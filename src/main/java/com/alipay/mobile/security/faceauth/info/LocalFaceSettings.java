/*
 * Top of a nested settings tree whose list holds DeviceConfig objects, each holding DeviceItem
 * entries. The list starts null until set.
 */
package com.alipay.mobile.security.faceauth.info;

import java.util.List;


public class LocalFaceSettings {
    public List<DeviceConfig> getDeviceConfigs() {
        return deviceConfigs;
    }

    public void setDeviceConfigs(List<DeviceConfig> deviceConfigs) {
        this.deviceConfigs = deviceConfigs;
    }

    List<DeviceConfig> deviceConfigs = null;
}
