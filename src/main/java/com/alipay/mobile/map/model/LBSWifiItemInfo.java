package com.alipay.mobile.map.model;

/** One wifi network the device sees: its name (SSID), its access point (BSSID) and signal level in dBm. */
public class LBSWifiItemInfo {
    private final String ssid;
    private final String bssid;
    private final int level;

    public LBSWifiItemInfo(String ssid, String bssid, int level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getLevel() {
        return level;
    }
}
