package com.alipay.mobilerelation.rpc.protobuf.result;

public class Property {
    public String property;
    public String propertyId;
}
