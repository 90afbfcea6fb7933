package com.youku.uplayer;

/**
 * Tells that the play stuck: first a request for a lower quality, then a time-out.
 */
public interface OnTimeoutListener {

    void onTimeOut();

    void onNotifyChangeVideoQuality();
}
