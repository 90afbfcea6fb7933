package com.alipay.mobilegw.biz.shared.processer.reportActive;

/**
 * The active report's request: the app, device and network of the client, with extra key/value
 * pairs in extInfos.
 */
public class ReportActiveReqPB {
    public String awid;
    public String accessPoint;
    public String channels;
    public String clientPostion;
    public String mobileBrand;
    public String mobileModel;
    public String productID;
    public String productVersion;
    public Integer screenHigh;
    public Integer screenWidth;
    public SystemType systemType;
    public String systemVersion;
    public String userAgent;
    public String imei;
    public String imsi;
    public String carrier;
    public String screenSize;
    public String sourceId;
    public MapStringString extInfos;
}
