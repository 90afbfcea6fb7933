package com.alipay.android.phone.wear.common;

/**
 * Usage:
 * Callback$ProgressCallback<ResultType> extends Callback$CommonCallback<ResultType>
 */
public interface Callback$ProgressCallback<ResultType> extends Callback$CommonCallback<ResultType> {
    /**
     * This adds waiting, start and loading progress hooks to the common callbacks.
     */
    void onWaiting();

    void onStarted();

    void onLoading(long total, long current, boolean isDownloading);
}
