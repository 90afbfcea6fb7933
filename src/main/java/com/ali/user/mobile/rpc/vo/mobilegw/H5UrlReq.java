/*
 * Serializable request object that gathers device, app and login identifiers plus a callback URL
 * and scene for an H5 URL request. Every field is public, and each getter or setter only reads or
 * writes its own field with no checks. Direct field access and accessor calls therefore always see
 * the same value.
 */
package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

public class H5UrlReq implements Serializable {
    public String apdId;
    public String appId;
    public String appKey;
    public String callbackUrl;
    public String devKeySet;
    public String loginIdHiddened;
    public String logonId;
    public String productId;
    public String productVersion;
    public String rdsInfo;
    public String scene;
    public String sdkVersions;
    public String serviceId;
    public String umidToken;
    public String wa;
    public String walletTid;

    /**
     * Only ten of the sixteen fields have accessor pairs; callbackUrl, devKeySet, productId,
     * productVersion, umidToken and walletTid are reached only through their public fields.
     */
    public String getScene() {
        return this.scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getRdsInfo() {
        return this.rdsInfo;
    }

    public void setRdsInfo(String rdsInfo) {
        this.rdsInfo = rdsInfo;
    }

    public String getWa() {
        return this.wa;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApdId() {
        return this.apdId;
    }

    public void setApdId(String apdId) {
        this.apdId = apdId;
    }

    public String getSdkVersions() {
        return this.sdkVersions;
    }

    public void setSdkVersions(String sdkVersions) {
        this.sdkVersions = sdkVersions;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getLogonId() {
        return this.logonId;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public String getLoginIdHiddened() {
        return this.loginIdHiddened;
    }

    /**
     * Stores the value as given, so passing null clears the field.
     */
    public void setLoginIdHiddened(String loginIdHiddened) {
        this.loginIdHiddened = loginIdHiddened;
    }
}
