package com.alipay.mobilerelation.rpc.protobuf;

/** Asks for the users chosen under one relation setting (its sub scope). */
public class RelationConfigQueryRequest {
    public String subScope;
}
