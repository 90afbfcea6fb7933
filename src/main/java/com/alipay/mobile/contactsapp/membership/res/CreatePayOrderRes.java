package com.alipay.mobile.contactsapp.membership.res;

public class CreatePayOrderRes {
    public String memo;
    public int resultStatus;
    public String transferNo;
}
