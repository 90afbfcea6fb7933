package com.alipay.mobile.contactsapp.membership.res;

public class ExtGroupBatchIncomeQueryRes {
    public Object clickView;
    public GroupBatchIncomeQueryRes groupBatchIncomeQueryRes;
}
