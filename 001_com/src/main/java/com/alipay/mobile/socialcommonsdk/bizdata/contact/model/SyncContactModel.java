package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class SyncContactModel {
    public String msg;
    public long time;
}
