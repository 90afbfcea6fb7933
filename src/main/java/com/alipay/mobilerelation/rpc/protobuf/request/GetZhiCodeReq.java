package com.alipay.mobilerelation.rpc.protobuf.request;

public class GetZhiCodeReq {
    public CodeGetType getType;
}
