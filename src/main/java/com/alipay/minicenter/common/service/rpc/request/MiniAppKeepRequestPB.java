package com.alipay.minicenter.common.service.rpc.request;

import com.alipay.minicenter.common.service.rpc.MapStringString;

import java.util.List;

/** Adds, pins or removes the user's kept (favorite) tiny apps. */
public class MiniAppKeepRequestPB {
    public String userId;
    public List<String> appIds;
    public String bizType;
    public MapStringString extraInfo;
}
