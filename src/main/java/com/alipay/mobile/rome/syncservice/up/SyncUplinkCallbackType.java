package com.alipay.mobile.rome.syncservice.up;

/** How the sender of an upstream message hears of it: not at all, by its send callback, or by a response like an RPC's. */
public enum SyncUplinkCallbackType {
    TYPE_NONE,
    TYPE_NORMAL,
    TYPE_LIKE_RPC
}
