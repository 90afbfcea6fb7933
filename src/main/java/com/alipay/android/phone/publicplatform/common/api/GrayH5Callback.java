package com.alipay.android.phone.publicplatform.common.api;

/**
 * Told when a gray (notice) message of a registered type arrives: its type, time, link and
 * payload.
 */
public interface GrayH5Callback {
    void onReceive(String type, String time, String url, String payload);
}
