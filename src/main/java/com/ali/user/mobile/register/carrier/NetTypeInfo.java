package com.ali.user.mobile.register.carrier;

/**
 * The network a registration runs on, sent as JSON: its type and generation (2G, 3G, 4G,
 * WIFI_XG).
 */
public class NetTypeInfo {
    public String netType;
    public String generationLevel;
}
