package com.youku.uplayer;

/**
 * Tells when the player starts and ends loading (buffering).
 */
public interface OnLoadingStatusListener {

    void onStartLoading();

    void onEndLoading(Object obj);
}
