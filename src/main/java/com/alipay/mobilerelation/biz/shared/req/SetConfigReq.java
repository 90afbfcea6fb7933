package com.alipay.mobilerelation.biz.shared.req;

public class SetConfigReq {
    public String alipayAccount;
    public String switchName;
    public boolean switchStatus;
    public String targetUserId;
}
