package com.alipay.mobile.rome.longlinkservice.syncmodel;

import java.util.Map;

/**
 * What the long link needs to start: the server's address, the verify info and the client's
 * identity.
 */
public class SyncInitInfo {
    public String host;
    public String port;
    public boolean isUseSSL;
    public String verifyInfo;
    public String appName;
    public String productVersion;
    public String productId;
    public Map<String, String> extParaMap;
    public String deviceId;
}
