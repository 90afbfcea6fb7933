package com.alipay.android.phone.mobilecommon.dynamicrelease.page;

/** What the caller of a bundle download page hears: its bundles are ready, or they failed. */
public interface BundleDownloadPageCallback {

    void onBundleReady();

    void onBundleFailed(int code, String message);
}
