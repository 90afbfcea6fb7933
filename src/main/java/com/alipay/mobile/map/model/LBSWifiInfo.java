package com.alipay.mobile.map.model;

import java.util.List;

/** The wifi around the device: the network it is connected to (none when not connected) and the networks of the last scan. */
public class LBSWifiInfo {
    private final LBSWifiItemInfo connectionWifi;
    private final List<LBSWifiItemInfo> scanWifiList;

    public LBSWifiInfo(LBSWifiItemInfo connectionWifi, List<LBSWifiItemInfo> scanWifiList) {
        this.connectionWifi = connectionWifi;
        this.scanWifiList = scanWifiList;
    }

    public LBSWifiItemInfo getConnectionWifi() {
        return connectionWifi;
    }

    public List<LBSWifiItemInfo> getScanWifiList() {
        return scanWifiList;
    }
}
