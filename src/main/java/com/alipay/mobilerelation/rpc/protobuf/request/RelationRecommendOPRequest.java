package com.alipay.mobilerelation.rpc.protobuf.request;

public class RelationRecommendOPRequest {
    public String alipayAccount;
    public String bizId;
    public String queryNo;
    public String targetUserId;
    public Integer type;
}
