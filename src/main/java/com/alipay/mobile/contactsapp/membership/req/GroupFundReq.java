package com.alipay.mobile.contactsapp.membership.req;

public class GroupFundReq {
    public String amount;
    public String groupId;
}
