package com.alipay.mobilerelation.rpc.experiencehall.protobuf.model;

public class MessagePayloadModel {
    public Object bizConf;
    public String ct;
    public String opType;
    public Object productBodyList;
}
