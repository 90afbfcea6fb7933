package com.alipay.mobilecommunity.common.service.rpc.req;

public class QueryMyCommunitiesReq {
    public boolean cache;
    public String logonId;
    public String sceneCode;
    public String userId;
}
