/*
 * Holds card application data as plain strings: issuer ID, application type, version and serial
 * number, the validity start and end, and the fci value. Each is kept exactly as it was set, with
 * no parsing or checks. The class is Serializable so instances can be passed between components,
 * and toString is its only derived output.
 */
package com.alipay.mobile.citycard.nfc.common;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class PBOCFile15 implements Serializable {

    /**
     * Fixed so that serialized copies stay readable across builds of this class; change it only if
     * the old stored form must be rejected.
     */
    private static final long serialVersionUID = -1501384295115984069L;
    
    private String issuerId;
    private String appType;
    private String appVersion;
    private String appSn;
    private String issuedTime;// 卡有效起始日期
    private String validTime;// 卡有效截至日期
    private String fci;
    
    public PBOCFile15() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    public String getAppSn() {
        return appSn;
    }
    
    public String getAppType() {
        return appType;
    }
    
    public String getAppVersion() {
        return appVersion;
    }
    
    public String getFci() {
        return fci;
    }
    
    public String getIssuedTime() {
        return issuedTime;
    }
    
    public String getIssuerId() {
        return issuerId;
    }
    
    public String getValidTime() {
        return validTime;
    }
    
    public void setAppSn(String appSn) {
        this.appSn = appSn;
    }
    
    public void setAppType(String appType) {
        this.appType = appType;
    }
    
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    
    public void setFci(String fci) {
        this.fci = fci;
    }
    
    public void setIssuedTime(String issuedTime) {
        this.issuedTime = issuedTime;
    }
    
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
    
    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
    
    /**
     * Joins every field as name=value, separated by commas and ending with a trailing comma.
     * Fields never set print as null, so a fresh instance gives
     * "issuerId=null,appType=null,...,fci=null,".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        builder.append("issuerId=").append(issuerId).append(",").append("appType=").append(appType)
            .append(",").append("appVersion=").append(appVersion).append(",").append("appSn=")
            .append(appSn).append(",").append("issuedTime=").append(issuedTime).append(",")
            .append("validTime=").append(validTime).append(",").append("fci=").append(fci)
            .append(",");
        
        return builder.toString();
    }
    
}
