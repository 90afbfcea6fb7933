package com.alipay.mobilerelation.rpc.protobuf.request;

public class TargetUserParam {
    public String alipayAccount;
    public String targetUserId;
}
