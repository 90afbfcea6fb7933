package com.alipay.mobilerelation.biz.shared.req;

public class SetBlackedReq {
    public String alipayAccount;
    public Boolean blacked;
    public String targetUserId;
}
