package com.alipay.mobile.contactsapp.membership.model;

public class BaseRespVO {
    public String memo;
    public String redirectText;
    public String redirectUrl;
    public int resultStatus;
}
