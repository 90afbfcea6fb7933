package com.alipay.mobilecommunity.common.service.rpc.req;

public class QuerySimpleProfileReq {
    public String communityId;
    public String targetUserId;
}
