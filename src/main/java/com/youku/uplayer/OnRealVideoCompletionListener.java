package com.youku.uplayer;

/**
 * Tells that the video itself (not an ad) played to its end.
 */
public interface OnRealVideoCompletionListener {

    void onRealVideoCompletion();
}
