package com.alipay.mobilerelation.rpc.request;

public class SetPropertiesRequest {
    public String key;
    public String value;
}
