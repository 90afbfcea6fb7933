package com.alipay.mobile.contactsapp.common;

public class PayManagerRpcParams {
    public Object deleteAmount;
    public String groupId;
    public String paymentId;
}
