package com.youku.uplayer;

/**
 * Tells the index of the segment a session opened.
 */
public interface OnVideoIndexUpdateListener {

    void onVideoIndexUpdate(int sessionId, int index);
}
