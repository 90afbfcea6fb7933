package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

public class ExtSwitchInfo {
    public String switchData;
    public String switchKey;
}
