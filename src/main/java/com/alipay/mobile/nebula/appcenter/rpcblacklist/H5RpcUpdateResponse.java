package com.alipay.mobile.nebula.appcenter.rpcblacklist;

/**
 * The gateway's answer that an app must update before its RPCs are served (a response header): the
 * app id, the container and app versions it wants, and the url to open when the update fails.
 */
public class H5RpcUpdateResponse {

    public String aid;
    public String wantNebulaVersion;
    public String wantOpenVersion;
    public String url;
}
