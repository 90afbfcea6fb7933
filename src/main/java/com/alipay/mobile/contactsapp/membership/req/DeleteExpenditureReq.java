package com.alipay.mobile.contactsapp.membership.req;

public class DeleteExpenditureReq {
    public String groupId;
    public String paymentId;
}
