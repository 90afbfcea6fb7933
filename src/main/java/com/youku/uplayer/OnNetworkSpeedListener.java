package com.youku.uplayer;

/**
 * Tells the download speed.
 */
public interface OnNetworkSpeedListener {

    void onSpeedUpdate(int speed);
}
