package com.alipay.mobile.rome.syncsdk.connection;

/** The state of the sync's link (the sync's data state follows it). */
public enum LinkState {
    CONNECTED,
    CONNECTING,
    CONNECT_FAILED,
    NOT_AVAILABLE
}
