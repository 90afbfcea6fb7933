package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class UidLidMapping {
    public String loginId;
    public String userId;
}
