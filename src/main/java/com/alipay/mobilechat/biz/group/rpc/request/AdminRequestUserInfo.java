package com.alipay.mobilechat.biz.group.rpc.request;

public class AdminRequestUserInfo {
    public String nickName;
    public String userId;
}
