package com.alipay.mobilechat.biz.group.rpc.response;

public class MemberInfoVO {
    public String gender;
    public String groupNickName;
    public String headImg;
    public String loginId;
    public String nickName;
    public String realName;
    public String role;
    public String userId;
}
