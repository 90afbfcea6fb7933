package com.alipay.mobilerelation.biz.shared.req.model;

public class ReqUserModel {
    public String alipayAccount;
    public String targetUserId;
}
