package com.alipay.mobile.contactsapp.membership.req;

public class GroupIncomeQueryReq {
    public String groupId;
}
