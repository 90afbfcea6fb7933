package com.alipay.mobilecommunity.common.service.rpc.req;

public class JoinCommunityReq {
    public String communityId;
    public String fromUserId;
    public String sourceId;
}
