package com.alipay.mobile.framework.service.ext.phonecashier;

/**
 * What a wearable-device request signs with: the authenticator type, the device type and the
 * user the registration belongs to.
 */
public class SecDataModel {

    private int authType;
    private int wearType;
    private String userId;

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getWearType() {
        return wearType;
    }

    public void setWearType(int wearType) {
        this.wearType = wearType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
