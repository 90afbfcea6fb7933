package com.alipay.mobile.contactsapp.membership.req;

public class CreatePayOrderReq {
    public Object batchNo;
    public String groupId;
    public String nickName;
}
