package com.alipay.mobileapp.biz.rpc.unifylogin.vo;

/** The logout request: who signs out, the client's product, and the device's ids and keys. */
public class UserLogoutGWReq {
    public String logonId;
    public String productId;
    public String productVersion;
    public String walletTid;
    public String walletClientKey;
    public String clientId;
    public String mspTid;
    public String mspClientKey;
    public String mspImei;
    public String mspImsi;
}
