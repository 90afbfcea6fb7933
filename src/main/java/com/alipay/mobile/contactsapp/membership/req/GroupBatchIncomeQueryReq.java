package com.alipay.mobile.contactsapp.membership.req;

public class GroupBatchIncomeQueryReq {
    public String batchNo;
    public String groupId;
}
