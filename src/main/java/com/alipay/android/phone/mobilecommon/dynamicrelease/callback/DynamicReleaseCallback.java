package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import com.alipay.mobile.common.transport.TransportCallback;

import java.util.List;

/**
 * What a caller of {@code DynamicReleaseApi.requireBundle} hears about one bundle's download:
 * its start (bundles and sizes), its progress, the steps before and after the work, the install, the end, a
 * failure with its code, or a cancel. Each step does nothing here; a caller overrides the ones it
 * needs. A caller may hand in a transport callback that follows the download itself.
 */
public class DynamicReleaseCallback {

    protected final TransportCallback transportCallback;

    public DynamicReleaseCallback() {
        this(null);
    }

    public DynamicReleaseCallback(TransportCallback transportCallback) {
        this.transportCallback = transportCallback;
    }

    public void onStart(List<String> bundleList, List<Long> sizeList, long totalSize) {
    }

    public void onPreExecute() {
    }

    public void onPostExecute() {
    }

    /** The download's progress. */
    public void onProgressUpdate(double progress) {
    }

    public void onInstall() {
    }

    public void onFinish() {
    }

    public void onFailed(int code, String message) {
    }

    public void onCancelled() {
    }
}
