package com.alipay.mobilerelation.core.model.search;

public class SearchResultVOPB {
    public boolean active;
    public String headUrl;
    public Boolean realFriend;
    public String realName;
    public String realNameStatus;
    public Boolean realNameVisable;
    public String showName;
    public String userAccount;
    public String userId;
}
