package com.alipay.mobilerelation.biz.shared.req;

public class SetSignatureReq {
    public String signature;
}
