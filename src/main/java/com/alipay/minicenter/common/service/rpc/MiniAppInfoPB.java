package com.alipay.minicenter.common.service.rpc;

/** A tiny app as the mini-center server describes it: its id, name and icon. */
public class MiniAppInfoPB {
    public String appId;
    public String name;
    public String iconUrl;
}
