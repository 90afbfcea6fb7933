package com.alipay.mobilerelation.rpc.protobuf.request;

public class RelationRecommendRequest {
    public String bizId;
    public String queryNo;
    public String sceneId;
}
