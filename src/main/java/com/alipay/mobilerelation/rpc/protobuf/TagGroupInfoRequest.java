package com.alipay.mobilerelation.rpc.protobuf;

public class TagGroupInfoRequest {
    public String userId;
}
