package com.alipay.mobile.transferapp.model;

/**
 * A transfer to an account: the payee's user id and account (its logon name), what the receiver
 * query said of the payee, and what was typed to find it.
 */
public class Account extends Transferable {
    public String userId;
    public String userAccount;
    /** The account as typed or picked. */
    public String account;
    public String loginId;
    public String logonId;
    public String name;
    public String userName;
    public String realName;
    public String showUserName;
    public String headImgUrl;
    public String headUrl;
    public String grade;
    public String receiveFlag;
    public String receiveMemo;
    public String warningMessage;
    public String redInfo;
    public String friendFlag;
    public boolean income;
    public boolean isFriend;
    public String rawInput;
    public String inputReceiverInfo;
    public String clientInfo;
    public String clientExtra;
    public com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp receiverInfo;

    /** The account's logon name. */
    @Override
    public String getDisplayName() {
        return userAccount;
    }
}
