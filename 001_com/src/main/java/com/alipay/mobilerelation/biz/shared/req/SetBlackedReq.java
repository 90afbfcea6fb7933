package com.alipay.mobilerelation.biz.shared.req;

public class SetBlackedReq {
    public int alipayAccount;
    public boolean blacked;
    public String targetUserId;
}
