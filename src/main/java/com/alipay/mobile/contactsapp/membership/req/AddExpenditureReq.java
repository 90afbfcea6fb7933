package com.alipay.mobile.contactsapp.membership.req;

public class AddExpenditureReq {
    public String amount;
    public String groupId;
    public String memo;
}
