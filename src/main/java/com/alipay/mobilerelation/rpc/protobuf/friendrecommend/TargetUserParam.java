package com.alipay.mobilerelation.rpc.protobuf.friendrecommend;

public class TargetUserParam {
    public String alipayAccount;
    public String targetUserId;
}
