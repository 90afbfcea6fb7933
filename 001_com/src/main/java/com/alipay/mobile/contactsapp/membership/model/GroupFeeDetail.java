package com.alipay.mobile.contactsapp.membership.model;

public class GroupFeeDetail {
    public String payAmount;
    public long payDate;
    public String status;
    public String userId;
    public String userName;
}
