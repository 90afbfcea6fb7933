package com.alipay.mobile.contactsapp.membership.res;

public class ExtCreatePayOrderRes {
    public Object childPosition;
    public CreatePayOrderRes createPayOrderRes;
    public int groupPosition;
}
