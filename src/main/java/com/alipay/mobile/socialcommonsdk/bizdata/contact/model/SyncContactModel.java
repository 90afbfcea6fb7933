package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class SyncContactModel {
    public SyncContactMsg msg;
    public long time;
}
