package com.youku.playerservice;

/**
 * The buffering and seeking a play event listener is told of apart from the tracked loading
 * (which {@link com.youku.uplayer.OnLoadingStatusListener} reports), and a loading start that
 * carries its cause.
 */
public interface OnNoTrackLoadingStatusListener {

    void onBufferStart();

    void onBufferEnd();

    void onSeekStart();

    void onSeekEnd();

    void onStartLoading(Object type);
}
