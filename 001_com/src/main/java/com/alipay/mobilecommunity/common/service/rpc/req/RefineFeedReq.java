package com.alipay.mobilecommunity.common.service.rpc.req;

public class RefineFeedReq {
    public boolean cancel;
    public String communityId;
    public String feedId;
}
