package com.alipay.mobilecommunity.common.service.rpc.model;

public class AppInfo {
    public String appIcon;
    public String appId;
    public String appName;
}
