package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

public class Request {
    public int alipayAccount;
    public String targetUserId;
}
