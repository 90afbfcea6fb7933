package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class RecentSessionTip {
    public Object expire;
    public String icon;
    public String id;
    public Object priority;
    public String sessionId;
}
