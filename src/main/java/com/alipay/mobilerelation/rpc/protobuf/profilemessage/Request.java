package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

public class Request {
    public String alipayAccount;
    public String targetUserId;
}
