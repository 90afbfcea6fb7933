package com.alipay.mobilecommunity.common.service.rpc.model;

public class CommunityHomeMember {
    public String headImgUrl;
}
