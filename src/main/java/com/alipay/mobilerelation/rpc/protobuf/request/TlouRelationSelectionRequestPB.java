package com.alipay.mobilerelation.rpc.protobuf.request;

public class TlouRelationSelectionRequestPB {
    public String queryId;
}
