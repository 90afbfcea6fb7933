package com.youku.uplayer;

/**
 * Tells how long the connection to the video, or to the ad, took.
 */
public interface OnConnectDelayListener {

    void onVideoConnectDelay(int delay);

    void onAdConnectDelay(int delay);
}
