package com.alipay.mobilerelation.biz.shared.req;

public class SetBlackedReq {
    public int alipayAccount;
    public Boolean blacked;
    public String targetUserId;
}
