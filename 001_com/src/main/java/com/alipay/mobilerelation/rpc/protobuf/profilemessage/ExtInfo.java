package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

public class ExtInfo {
    public long bizData;
    public long bizKey;
}
