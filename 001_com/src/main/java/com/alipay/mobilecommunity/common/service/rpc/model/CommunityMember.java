package com.alipay.mobilecommunity.common.service.rpc.model;

public class CommunityMember {
    public String haedImgUrl;
    public String loginId;
    public String role;
    public String showName;
    public String userId;
}
