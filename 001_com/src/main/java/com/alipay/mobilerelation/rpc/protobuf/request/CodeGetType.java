package com.alipay.mobilerelation.rpc.protobuf.request;

public class CodeGetType {
    public static Object FORCE_GET;
}
