package com.alipay.mobile.common.amnet.api.model;

/**
 * Told the long link's connection state when it was asked for.
 */
public interface AskConnStateCallback {

    void callback(int curStatus);
}
