package com.youku.uplayer;

/**
 * Tells the address a session's segment came from.
 */
public interface OnVideoRealIpUpdateListener {

    void onVideoRealIpUpdate(int sessionId, int ip);
}
