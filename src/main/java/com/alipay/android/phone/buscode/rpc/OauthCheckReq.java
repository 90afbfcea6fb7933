package com.alipay.android.phone.buscode.rpc;

import java.util.Map;

/** Asks whether the user has already granted the mini-app (appId) the scopes. */
public class OauthCheckReq {
    public String appId;
    public String userId;
    public String scopes;
    public String authScene;
    public Map<String, String> extraAttrs;
}
