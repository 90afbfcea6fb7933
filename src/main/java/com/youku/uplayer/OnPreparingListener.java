package com.youku.uplayer;

/**
 * Tells that the player starts preparing.
 */
public interface OnPreparingListener {

    void onPreparing();
}
