package com.youku.uplayer;

/**
 * Tells how many video frames the player dropped.
 */
public interface OnDropVideoFramesListener {

    void onDropVideoFrames(int droppedFrames);
}
