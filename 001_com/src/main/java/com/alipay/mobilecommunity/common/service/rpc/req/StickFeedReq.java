package com.alipay.mobilecommunity.common.service.rpc.req;

public class StickFeedReq {
    public String communityId;
    public String feedId;
}
