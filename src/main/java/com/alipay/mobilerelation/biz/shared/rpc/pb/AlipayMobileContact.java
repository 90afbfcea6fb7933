package com.alipay.mobilerelation.biz.shared.rpc.pb;

/**
 * One entry of the user's uploaded phone book as the server gives it back: the number and the
 * name it has in the phone book, and the account bound to the number, if any.
 */
public class AlipayMobileContact {
    /** The account's user id; empty when no account is bound to the number. */
    public String userId;
    public String phoneNo;
    public String phoneName;
    public String account;
    public String realName;
    public String nickName;
    public String remarkName;
    public String headImageUrl;
    public String realNameStatus;
    public Boolean realNameVisable;
    /** Whether the account bound to the number is active. */
    public Boolean activeAccount;
    /** Whether the number's owner has the user in his phone book too. */
    public Boolean twoWayOfContact;
    /** 0 not a friend, 1 and 2 a friend, 3 oneself or a star friend. */
    public Integer friendStatus;
}
