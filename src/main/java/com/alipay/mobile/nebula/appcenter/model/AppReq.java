package com.alipay.mobile.nebula.appcenter.model;

/**
 * A request for offline apps' package information: the apps asked for (query, a JSON object of
 * app id to version), the client's bundle id, channel and environment, and the open platform's
 * request mode.
 */
public class AppReq {

    public String query;
    public String bundleid;
    public String channel;
    public String env;
    public int openPlatReqMode;

    @Override
    public String toString() {
        return "AppReq{query=" + query + ", bundleid=" + bundleid + ", channel=" + channel + ", env=" + env
                + ", openPlatReqMode=" + openPlatReqMode + "}";
    }
}
