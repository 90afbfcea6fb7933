package com.alipay.android.phone.wear;

/**
 * The device a page's BLE message goes to (SmartWearH5Plugin's "mac").
 */
public class ConnectParam {

    public final String mac;

    public ConnectParam(String mac) {
        this.mac = mac;
    }
}
