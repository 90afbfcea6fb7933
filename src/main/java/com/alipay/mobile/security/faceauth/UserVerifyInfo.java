package com.alipay.mobile.security.faceauth;

/** Who a check is for and the tokens its behaviour log carries. */
public class UserVerifyInfo {
    public String apdid;
    public String appid;
    public String behid;
    public String sceid;
    public String bistoken;
    public String userid;
    public String vtoken;
    public String verifyid;
}
