package com.alipay.mobilerelation.common.service.facade.result;

/** A user as the relation RPCs return it (a friend or a stranger looked up by id). */
public class FriendVO {
    public String userId;
    public String account;
    public String name;
    public String nickName;
    public String remarkName;
    public String headImageUrl;
    public String gender;
    public Integer friendStatus;
    public Boolean starFriend;
    public Boolean blacked;
    public Boolean notDisturb;
    public String realNameStatus;
    public Boolean realNameVisable;
    public String accountType;
    public String userType;
    public String signature;
    public String province;
    public String area;
    public String phoneNo;
    public String phoneName;
    public String source;
    public String sourceDec;
    public String extSocialInfo;
    public Long extVersion;
}
