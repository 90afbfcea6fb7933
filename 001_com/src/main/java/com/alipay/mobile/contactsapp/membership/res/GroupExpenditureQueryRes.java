package com.alipay.mobile.contactsapp.membership.res;

public class GroupExpenditureQueryRes {
    public Object expenditures;
    public int resultStatus;
}
