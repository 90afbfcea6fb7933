package com.alipay.mobilecommunity.common.service.rpc.req;

public class CommunityCreateQrCodeReq {
    public String communityId;
}
