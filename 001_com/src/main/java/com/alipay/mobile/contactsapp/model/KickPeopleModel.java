package com.alipay.mobile.contactsapp.model;

public class KickPeopleModel {
    public Object uid;
    public Object getUid() {
        return uid;
    }
}
