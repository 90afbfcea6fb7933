package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

public class MyRequest {
    public String bizType;
}
