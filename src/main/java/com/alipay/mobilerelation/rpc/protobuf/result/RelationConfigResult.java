package com.alipay.mobilerelation.rpc.protobuf.result;

public class RelationConfigResult {
    public String propertyId;
    public Integer resultCode;
    public String resultDesc;
}
