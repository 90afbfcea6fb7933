package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

/**
 * The kinds of dynamic resources the client takes from the server.
 */
public enum DynamicResourceBizType {
    HOTPATCH,
    BUNDLE,
    BIRDNEST,
    CMD
}
