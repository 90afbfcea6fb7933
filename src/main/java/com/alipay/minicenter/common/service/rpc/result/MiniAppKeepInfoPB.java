package com.alipay.minicenter.common.service.rpc.result;

/** A kept (favorite) tiny app of the user: its id, name, icon, and whether it is pinned on top. */
public class MiniAppKeepInfoPB {
    public String appId;
    public String name;
    public String iconUrl;
    public boolean isTop;
}
