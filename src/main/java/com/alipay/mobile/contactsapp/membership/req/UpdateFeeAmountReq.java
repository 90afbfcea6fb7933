package com.alipay.mobile.contactsapp.membership.req;

public class UpdateFeeAmountReq {
    public String amount;
    public String groupId;
}
