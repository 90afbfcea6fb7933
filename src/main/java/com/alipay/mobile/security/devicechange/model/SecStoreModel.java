package com.alipay.mobile.security.devicechange.model;

/**
 * What the device-change monitor keeps in the secure store (as JSON): the id of the user last
 * logged in on this device.
 */
public class SecStoreModel {

    private String userId;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
