package com.alipay.mobile.contactsapp.membership.res;

public class ExtCreatePayOrderRes {
    public int childPosition;
    public CreatePayOrderRes createPayOrderRes;
    public int groupPosition;
}
