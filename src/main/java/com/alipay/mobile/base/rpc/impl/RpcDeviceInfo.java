package com.alipay.mobile.base.rpc.impl;

/**
 * The device's details that go with each RPC call (under "updateDeviceInfo"), so the server can
 * tell the device: phone ids, screen, network, position and security token.
 */
public class RpcDeviceInfo {
    public String cellInfo;
    public String imei;
    public String imsi;
    public String screenHeight;
    public String screenWidth;
    public String osType;
    public String userAgent;
    public String rooted;
    public String apdid = "";
    public String macAddress;
    public String ssid;
    public String latitude = "";
    public String longitude = "";
}
