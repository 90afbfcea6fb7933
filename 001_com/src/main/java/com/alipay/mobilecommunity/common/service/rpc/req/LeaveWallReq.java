package com.alipay.mobilecommunity.common.service.rpc.req;

public class LeaveWallReq {
    public String communityId;
}
