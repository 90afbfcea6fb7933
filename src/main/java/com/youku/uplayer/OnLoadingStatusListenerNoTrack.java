package com.youku.uplayer;

/**
 * Loading starts and ends that the statistics do not count.
 */
public interface OnLoadingStatusListenerNoTrack {

    void onStartLoading();

    void onEndLoading();
}
