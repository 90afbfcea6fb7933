package com.alipay.mobilechat.biz.group.rpc.response;

public class MemberInfoVO {
    public Object gender;
    public String groupNickName;
    public Object headImg;
    public String loginId;
    public String nickName;
    public String realName;
    public Object role;
    public String userId;
}
