package com.alipay.mobile.contactsapp.model;

public class KickPeopleModel {
    public String uid;
    public String getUid() {
        return uid;
    }
}
