package com.youku.uplayer;

/**
 * Tells when a slice of the video starts and ends.
 */
public interface OnSliceUpdateListener {

    void onVideoSliceStart(int slice, int position);

    void onVideoSliceEnd(int slice, int position);
}
