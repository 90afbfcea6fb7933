package com.alipay.mobile.contactsapp.membership.req;

public class CreatePayOrderReq {
    public String batchNo;
    public String groupId;
    public String nickName;
}
