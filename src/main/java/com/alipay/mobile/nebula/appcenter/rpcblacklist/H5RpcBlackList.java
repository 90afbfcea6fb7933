package com.alipay.mobile.nebula.appcenter.rpcblacklist;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The apps that the gateway asked to update first, with the gateway's answer (which may be null). */
public class H5RpcBlackList {

    private static final H5RpcBlackList INSTANCE = new H5RpcBlackList();

    private final Map<String, H5RpcUpdateResponse> apps = new ConcurrentHashMap<>();
    private final H5RpcUpdateResponse none = new H5RpcUpdateResponse();

    public static H5RpcBlackList getInstance() {
        return INSTANCE;
    }

    public void add(String appId, H5RpcUpdateResponse response) {
        if (appId != null) {
            apps.put(appId, response == null ? none : response);
        }
    }

    public void remove(String appId) {
        if (appId != null) {
            apps.remove(appId);
        }
    }
}
