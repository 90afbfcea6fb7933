package com.alipay.mobilerelation.rpc.protobuf;

public class SimpleProfileResult {
    public SimpleProfileRecord record;
    public String resultCode;
    public String resultDesc;
    public Boolean success;
}
