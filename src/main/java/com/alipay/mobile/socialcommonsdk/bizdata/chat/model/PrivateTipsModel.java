package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class PrivateTipsModel {
    public String action;
    public String bizType;
    public String templateData;
    public long time;
    public String toType;
    public String toUid;
    public String getAction() {
        return action;
    }
    public String getBizType() {
        return bizType;
    }
    public String getTemplateData() {
        return templateData;
    }
    public long getTime() {
        return time;
    }
    public String getToType() {
        return toType;
    }
    public String getToUid() {
        return toUid;
    }
}
