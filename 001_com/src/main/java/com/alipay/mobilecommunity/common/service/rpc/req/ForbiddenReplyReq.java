package com.alipay.mobilecommunity.common.service.rpc.req;

public class ForbiddenReplyReq {
    public String communityId;
    public String feedId;
}
