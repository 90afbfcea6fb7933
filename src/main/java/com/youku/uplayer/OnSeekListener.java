package com.youku.uplayer;

/**
 * Tells that a seek was queued.
 */
public interface OnSeekListener {

    void onSeek();
}
