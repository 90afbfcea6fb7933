package com.alipay.mobilerelation.rpc.protobuf.request;

public class Request {
    public int pageNum;
    public Boolean simple;
}
