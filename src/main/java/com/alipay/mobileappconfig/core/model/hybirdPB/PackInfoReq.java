package com.alipay.mobileappconfig.core.model.hybirdPB;

/** Asks for app packages: the client's facts and the query, as the app request gives them. */
public class PackInfoReq {
    public String platform;
    public String system;
    public String client;
    public String sdk;
    public String env;
    public String channel;
    public String bundleid;
    public String query;
    public String existed;
    public String grayRules;
    public String localAppInfo;
    public String stableRpc;
    public String scene;
    public String preferLocal;
    public String reqmode;
}
