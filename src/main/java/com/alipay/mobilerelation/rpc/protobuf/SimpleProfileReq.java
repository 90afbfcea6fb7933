package com.alipay.mobilerelation.rpc.protobuf;

public class SimpleProfileReq {
    public String bizId;
    public ReqRecord record;
    public String sourceType;
}
