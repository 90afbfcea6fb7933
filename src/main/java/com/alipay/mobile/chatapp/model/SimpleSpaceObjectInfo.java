package com.alipay.mobile.chatapp.model;

public class SimpleSpaceObjectInfo {
    public String content;
    public String objectId;
    public String widgetId;
}
