package com.youku.uplayer;

/**
 * Tells that the player switched to another content server.
 */
public interface OnCdnSwitchListener {

    void onCdnSwitch();
}
