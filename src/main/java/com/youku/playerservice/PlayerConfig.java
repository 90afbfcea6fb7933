/*
 * Holds the settings the player service reads for its requests: app identity and keys, timeout,
 * language, user token, HTTPS, UPS endpoint fields and a host resolver.
 */
package com.youku.playerservice;

import android.os.Bundle;

import com.youku.playerservice.util.concurrent.Callable;

public class PlayerConfig {
    /**
     * Four counters, each starting at zero.
     */
    private int[] retryCounts = new int[4];
    Bundle extras = new Bundle();
    public String appKey;
    public String appId;
    public int timeoutMs;
    public boolean debugEnabled;
    public String clientLanguage;
    public String secret;
    public String userToken;
    public boolean httpsEnabled;
    public String utdid;
    public int appVersionCode;
    public int upsType;
    public String upsRequestIp;
    public String upsRequestHost;
    /**
     * UpsVideoInfoRequest uses this base URL when remote config gives no UPS host.
     */
    public String upsBaseUrl = "https://ups.youku.com";
    /**
     * The default resolver returns an empty string for every host.
     */
    public Callable<String> hostResolver = new Callable<String>() {
        @Override
        public final String call(String host) {
            return "";
        }
    };
}
