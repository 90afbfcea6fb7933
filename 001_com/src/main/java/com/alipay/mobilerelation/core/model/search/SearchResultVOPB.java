package com.alipay.mobilerelation.core.model.search;

public class SearchResultVOPB {
    public boolean active;
    public String headUrl;
    public boolean realFriend;
    public String realName;
    public String realNameStatus;
    public boolean realNameVisable;
    public String showName;
    public String userAccount;
    public String userId;
}
