package com.alipay.mobile.nebulax.resource.api.appinfo;

/**
 * The request of apps' info from the app center: which apps (query, JSON), how (reqmode "async",
 * "synctry", "syncforce"; stableRpc and preferLocal "YES"/"NO"), the client and its environment,
 * and what the client has (existed, localAppInfo, JSON).
 */
public class AppReq {

    public String bundleid;
    public String channel;
    public String client;
    public String env;
    public String existed;
    public String localAppInfo;
    public int openPlatReqMode;
    public String platform;
    public String preferLocal;
    public String query;
    public String reqmode;
    public String scene;
    public String sdk;
    public String stableRpc;
    public String system;
    public String grayRules;
    /** The url to ask instead of the gateway, for a developer's scene. */
    public String httpReqUrl;

    @Override
    public String toString() {
        return "AppReq{query=" + query + ", reqmode=" + reqmode + ", scene=" + scene + ", bundleid=" + bundleid
                + ", openPlatReqMode=" + openPlatReqMode + "}";
    }
}
