package com.alipay.mobile.beehive.video.base;

/**
 * Receives state changes, delivered on the main thread.
 */
public interface BaseVideoController$IStateChangedListener {
    void onStateChanged(int oldState, int newState);
}
