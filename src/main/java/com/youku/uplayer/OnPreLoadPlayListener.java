package com.youku.uplayer;

/**
 * Tells that the play was served from a preload.
 */
public interface OnPreLoadPlayListener {

    void onReceivePlayByPreload(String preloadKey);
}
