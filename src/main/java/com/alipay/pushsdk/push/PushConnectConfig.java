package com.alipay.pushsdk.push;

/**
 * The push connection's switches; the tunnel is off unless set.
 */
public class PushConnectConfig {

    private static final PushConnectConfig INSTANCE = new PushConnectConfig();

    public volatile boolean tunnelEnabled;

    public static PushConnectConfig getInstance() {
        return INSTANCE;
    }
}
