package com.alipay.mobile.framework.service.ext.security.bean;

/**
 * The wallet's own device record: the terminal id the wallet registered.
 */
public class DeviceInfoBean {

    private String walletTid;

    public String getWalletTid() {
        return walletTid;
    }

    public void setWalletTid(String walletTid) {
        this.walletTid = walletTid;
    }
}
