package com.alipay.mobilerelation.rpc.protobuf.setextswitchmessage;

public class SetResult {
    public int resultCode;
    public String resultDesc;
}
