package com.alipay.mobilecommunity.common.service.rpc.req;

public class OpenReplyReq {
    public String communityId;
    public String feedId;
}
