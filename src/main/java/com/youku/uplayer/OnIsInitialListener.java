package com.youku.uplayer;

/**
 * Tells whether the play is the player's first.
 */
public interface OnIsInitialListener {

    void onIsInitial(int isInitial);
}
