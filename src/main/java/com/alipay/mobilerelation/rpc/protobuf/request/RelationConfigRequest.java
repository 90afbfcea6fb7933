package com.alipay.mobilerelation.rpc.protobuf.request;

import java.util.List;

public class RelationConfigRequest {
    public String action;
    public List<String> addUserIds;
    public List<String> delUserIds;
    public String originalId;
    public String scope;
    public String subScope;
}
