package com.youku.uplayer;

/**
 * Tells that the video itself (not an ad) started to play.
 */
public interface OnRealVideoStartListener {

    void onRealVideoStart();
}
