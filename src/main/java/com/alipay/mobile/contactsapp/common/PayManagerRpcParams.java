package com.alipay.mobile.contactsapp.common;

public class PayManagerRpcParams {
    public String deleteAmount;
    public String groupId;
    public String paymentId;
}
