package com.alipay.mobilerelation.rpc.protobuf.friendrecommend;

public class RecommendOPRequest {
    public String alipayAccount;
    public String targetUserId;
    public Integer type;
}
