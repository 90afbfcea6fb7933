package com.alipay.mobile.rome.syncsdk.connection;

/** The link the sync runs over: its own long link (SSL), the SPDY long link, or the amnet (MMTP) tunnel. */
public enum LinkType {
    LONGLINK,
    SPDY,
    MMTP
}
