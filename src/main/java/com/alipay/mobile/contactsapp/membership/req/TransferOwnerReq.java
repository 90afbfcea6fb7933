package com.alipay.mobile.contactsapp.membership.req;

public class TransferOwnerReq {
    public String groupId;
    public String masterId;
}
