package com.alipay.mobilerelation.rpc.protobuf;

import java.util.List;

/** The users chosen under one relation setting; result code 100 is success. */
public class RelationConfigQueryResult {
    public Integer resultCode;
    public String resultDesc;
    public List<String> targetUserIds;
}
