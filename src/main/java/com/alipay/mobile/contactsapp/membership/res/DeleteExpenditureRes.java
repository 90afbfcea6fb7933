package com.alipay.mobile.contactsapp.membership.res;

public class DeleteExpenditureRes {
    public String deleteAmount;
    public int resultStatus;
}
