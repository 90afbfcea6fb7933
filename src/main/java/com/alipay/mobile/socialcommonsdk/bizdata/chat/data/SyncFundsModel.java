package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

public class SyncFundsModel {
    public String bizType;
    public String linkText;
    public String sessionId;
    public String text;
    public String url;
}
