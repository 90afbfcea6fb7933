package com.alipay.mobilerelation.rpc.protobuf;

public class ReqRecord {
    public String alipayAccount;
    public String targetUserId;
}
