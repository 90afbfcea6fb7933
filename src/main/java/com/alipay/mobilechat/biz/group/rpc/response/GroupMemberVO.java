package com.alipay.mobilechat.biz.group.rpc.response;

public class GroupMemberVO {
    public String loginId;
    public String userId;
}
