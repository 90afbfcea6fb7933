package com.alipay.mobilerelation.rpc.protobuf.request;

public enum CodeGetType {
    FORCE_GET,
    NO_FORCE_GET;
}
