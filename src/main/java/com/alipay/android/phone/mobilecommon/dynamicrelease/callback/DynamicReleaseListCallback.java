package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import java.util.List;

/**
 * What a caller of {@code DynamicReleaseApi.requireBundle(List, ...)} hears about the download of
 * several bundles together: the steps of each bundle's download (by its name), the end of all of
 * them (whether the program must restart to use them) and a failure with its code. Each step does
 * nothing here; a caller overrides the ones it needs.
 */
public class DynamicReleaseListCallback {

    public void onPreDownload(String bundleName) {
    }

    public void onProgressUpdate(String bundleName, double progress) {
    }

    public void onPostDownload(String bundleName) {
    }

    public void onDownloadFailed(String bundleName, int code, String message) {
    }

    public void onDownloadCancelled(String bundleName) {
    }

    public void onFinish(boolean needRestart) {
    }

    public void onFailed(int code, String message) {
    }

    /** The bundles asked for, for a caller that keeps them. */
    public void onStart(List<String> bundleNames) {
    }
}
