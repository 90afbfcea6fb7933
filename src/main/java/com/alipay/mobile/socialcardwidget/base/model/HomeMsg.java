package com.alipay.mobile.socialcardwidget.base.model;

public class HomeMsg {
    public String bizType;
    public long time;
    public String title;
    public String traceId;
}
