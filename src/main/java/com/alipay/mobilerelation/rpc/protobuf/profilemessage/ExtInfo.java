package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

public class ExtInfo {
    public String bizData;
    public String bizKey;
}
