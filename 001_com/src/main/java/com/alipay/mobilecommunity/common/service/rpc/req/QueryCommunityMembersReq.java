package com.alipay.mobilecommunity.common.service.rpc.req;

public class QueryCommunityMembersReq {
    public boolean cache;
    public String communityId;
    public int pageNum;
    public String version;
}
