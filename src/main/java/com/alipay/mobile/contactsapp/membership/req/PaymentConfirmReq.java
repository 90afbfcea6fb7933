package com.alipay.mobile.contactsapp.membership.req;

public class PaymentConfirmReq {
    public String batchNo;
    public String groupId;
    public String payUserId;
    public String status;
}
