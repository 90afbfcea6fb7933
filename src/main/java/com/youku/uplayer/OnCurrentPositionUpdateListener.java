package com.youku.uplayer;

/**
 * Tells the play position; the second value is the video index the player reports with it.
 */
public interface OnCurrentPositionUpdateListener {

    void onCurrentPositionUpdate(int position, int videoIndex);
}
