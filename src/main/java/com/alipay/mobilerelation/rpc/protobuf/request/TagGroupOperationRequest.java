package com.alipay.mobilerelation.rpc.protobuf.request;

import java.util.List;

public class TagGroupOperationRequest {
    public List<String> propertys;
    public String targetUserId;
}
