package com.alipay.mobilerelation.rpc.protobuf.request;

public class TagRequest {
    public String tagId;
}
