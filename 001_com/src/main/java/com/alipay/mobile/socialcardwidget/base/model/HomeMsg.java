package com.alipay.mobile.socialcardwidget.base.model;

public class HomeMsg {
    public String bizType;
    public long time;
    public long title;
    public String traceId;
}
