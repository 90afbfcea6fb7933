package com.alipay.mobile.beehive.video.base;

/** Hears a player's state change (PlayerState values). */
public interface IStateChangedListener {
    void onStateChanged(int newState, int oldState);
}
