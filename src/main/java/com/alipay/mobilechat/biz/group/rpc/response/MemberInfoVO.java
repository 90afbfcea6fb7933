package com.alipay.mobilechat.biz.group.rpc.response;

public class MemberInfoVO {
    public String gender;
    public String groupNickName;
    public String headImg;
    public String loginId;
    public String nickName;
    /** In a group sync message: "del" (left the group), "delAdmin" (no longer a manager), else added or changed. */
    public String operationType;
    public String realName;
    public String role;
    public String userId;
}
