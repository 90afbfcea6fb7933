package com.alipay.mobile.contactsapp.membership.res;

public class DeleteExpenditureRes {
    public Object deleteAmount;
    public String resultStatus;
}
