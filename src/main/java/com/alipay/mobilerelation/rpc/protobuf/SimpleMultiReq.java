package com.alipay.mobilerelation.rpc.protobuf;

import java.util.List;

public class SimpleMultiReq {
    public String bizId;
    public List<ReqRecord> record;
    public String sourceType;
}
