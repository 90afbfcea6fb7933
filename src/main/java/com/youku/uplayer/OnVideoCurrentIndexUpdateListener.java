package com.youku.uplayer;

/**
 * Tells the index of the segment being played.
 */
public interface OnVideoCurrentIndexUpdateListener {

    void onVideoCurrentIndexUpdate(int index);
}
