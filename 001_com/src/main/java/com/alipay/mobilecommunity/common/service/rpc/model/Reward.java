package com.alipay.mobilecommunity.common.service.rpc.model;

public class Reward {
    public String logonId;
    public String userAvatar;
    public String userId;
    public String userName;
}
