package com.alipay.mobile.contactsapp.membership.model;

public class Member {
    public String nickName;
    public String userId;
}
