package com.alipay.minicenter.common.service.rpc.request;

/** Asks for the user's kept tiny apps, or whether the app (appId) is kept. */
public class MiniAppKeepQueryRequestPB {
    public String appId;
}
