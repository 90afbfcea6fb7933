package com.alipay.mobilesecurity.core.model.mobiletoken;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * The server's answer to a device's token setup: the seed of its one-time codes (hex) and the
 * server's time (seconds), from which the device's time difference is taken.
 */
public class InitDeviceRes extends MobileSecurityResult implements Serializable {

    private String seed;
    private String serverTime;

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
