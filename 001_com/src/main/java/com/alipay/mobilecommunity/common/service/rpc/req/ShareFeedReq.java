package com.alipay.mobilecommunity.common.service.rpc.req;

public class ShareFeedReq {
    public String communityId;
    public String feedId;
    public int type;
}
