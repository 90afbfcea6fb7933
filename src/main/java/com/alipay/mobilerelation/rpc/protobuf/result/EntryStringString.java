package com.alipay.mobilerelation.rpc.protobuf.result;

public class EntryStringString {
    public String key;
    public String value;
}
