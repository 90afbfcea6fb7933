package com.alipay.mobilecommunity.common.service.rpc.req;

public class CancelStickFeedReq {
    public String communityId;
    public String feedId;
}
