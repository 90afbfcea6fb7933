package com.alipay.mobile.chatsdk.model;

public class TunnelMessageDown {
    public String appId;
    public String ext;
    public String isSc;
    public String mId;
    public long mct;
    public String mk;
    public String pl;
    public String st;
    public String toId;
}
