package com.alipay.mobile.chatsdk.model;

public class TunnelMessageUp {
    public String appId;
    public String mId;
    public String pl;
    public String toId;
}
