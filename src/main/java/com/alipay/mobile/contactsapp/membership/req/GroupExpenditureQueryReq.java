package com.alipay.mobile.contactsapp.membership.req;

public class GroupExpenditureQueryReq {
    public String groupId;
}
