package com.youku.uplayer;

/**
 * Tells that the native player has prepared.
 */
public interface OnUplayerPreparedListener {

    void OnUplayerPrepared();
}
