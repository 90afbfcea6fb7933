package com.alipay.mobile.chatsdk.api;

public class SimplePublicInfo {
    public String appName;
    public String bizType;
    public String followType;
    public String isFollow;
    public String logoUrl;
    public String msgNoteType;
}
