package com.alipay.mobilerelation.rpc.protobuf.result;

public class RelationConfigResult {
    public String propertyId;
    public int resultCode;
    public String resultDesc;
}
