package com.alipay.mobilerelation.biz.shared.req;

/** Turns one of the user's social switches (e.g. "S_BY_EMAIL", "S_BY_PHONE") on or off. */
public class SetSocialMetaInfoReq {
    public String switchName;
    public boolean switchStatus;
}
