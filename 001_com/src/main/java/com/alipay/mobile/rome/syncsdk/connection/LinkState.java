package com.alipay.mobile.rome.syncsdk.connection;

/** The state of the sync's link. */
public enum LinkState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
