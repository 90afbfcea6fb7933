package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class SimpleProfileBizdata {
    public Object role;
    public String tag;
}
