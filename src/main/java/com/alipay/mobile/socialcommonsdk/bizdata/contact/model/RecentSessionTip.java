package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class RecentSessionTip {
    public long expire;
    public String icon;
    public int id;
    public int priority;
    public String sessionId;
}
