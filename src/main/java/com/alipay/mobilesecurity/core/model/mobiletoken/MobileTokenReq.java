package com.alipay.mobilesecurity.core.model.mobiletoken;

import java.io.Serializable;

/** Request of an OTP seed for this device: its ids, system, network cell, MAC and location. */
public class MobileTokenReq implements Serializable {
    public String imei;
    public String imsi;
    public String tid;
    public String logonId;
    public String osType;
    public String osVersion;
    public String cellId;
    public String mac;
    public String location;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
