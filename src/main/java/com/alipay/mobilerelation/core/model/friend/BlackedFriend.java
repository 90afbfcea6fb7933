package com.alipay.mobilerelation.core.model.friend;

/** One user on the blacklist, with whether the user is also a friend. */
public class BlackedFriend {
    public String alipayAccount;
    public boolean friend;
    public String headImg;
    public String nickName;
    public String remarkName;
    public String userId;
}
