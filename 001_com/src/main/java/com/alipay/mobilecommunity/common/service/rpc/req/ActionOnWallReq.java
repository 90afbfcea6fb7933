package com.alipay.mobilecommunity.common.service.rpc.req;

public class ActionOnWallReq {
    public String communityId;
    public String params;
}
