package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class SimpleProfileBizdata {
    public String role;
    public String tag;
}
