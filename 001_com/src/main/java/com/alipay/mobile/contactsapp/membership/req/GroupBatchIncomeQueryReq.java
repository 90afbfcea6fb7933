package com.alipay.mobile.contactsapp.membership.req;

public class GroupBatchIncomeQueryReq {
    public Object batchNo;
    public String groupId;
}
