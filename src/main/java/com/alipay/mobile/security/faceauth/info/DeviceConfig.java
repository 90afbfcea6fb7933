/*
 * Holds a list of DeviceItem entries. The list starts null, so readers must check it before
 * iterating.
 */
package com.alipay.mobile.security.faceauth.info;

import java.util.List;


public class DeviceConfig {
    public List<DeviceItem> getDeviceItems() {
        return deviceItems;
    }

    public void setDeviceItems(List<DeviceItem> deviceItems) {
        this.deviceItems = deviceItems;
    }

    List<DeviceItem> deviceItems = null;
}
