package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;

/**
 * The binder callback that DynamicReleaseApi hands to the dynamic release service with a request:
 * it passes the service's reports on to the caller's callback, a one-bundle
 * DynamicReleaseCallback or a DynamicReleaseListCallback (either may be null: the reports are then
 * dropped).
 */
public class SyncRequestCallback extends IDynamicReleaseCallback.Stub {

    private final DynamicReleaseCallback callback;
    private final DynamicReleaseListCallback listCallback;

    public SyncRequestCallback(DynamicReleaseCallback callback) {
        this.callback = callback;
        this.listCallback = null;
    }

    public SyncRequestCallback(DynamicReleaseListCallback listCallback) {
        this.callback = null;
        this.listCallback = listCallback;
    }

    @Override
    public void onPreDownload(String bundleName, boolean autoApply) {
        if (callback != null) {
            callback.onPreExecute();
        }
        if (listCallback != null) {
            listCallback.onPreDownload(bundleName);
        }
    }

    @Override
    public void onDownloadProgressUpdate(String bundleName, double progress, boolean autoApply) {
        if (callback != null) {
            callback.onProgressUpdate(progress);
        }
        if (listCallback != null) {
            listCallback.onProgressUpdate(bundleName, progress);
        }
    }

    @Override
    public void onPostDownload(String bundleName, boolean autoApply) {
        if (callback != null) {
            callback.onPostExecute();
        }
        if (listCallback != null) {
            listCallback.onPostDownload(bundleName);
        }
    }

    @Override
    public void onDownloadFailed(String bundleName, int code, String message, boolean autoApply) {
        if (callback != null) {
            callback.onFailed(code, message);
        }
        if (listCallback != null) {
            listCallback.onDownloadFailed(bundleName, code, message);
        }
    }

    @Override
    public void onDownloadCancelled(String bundleName, boolean autoApply) {
        if (callback != null) {
            callback.onCancelled();
        }
        if (listCallback != null) {
            listCallback.onDownloadCancelled(bundleName);
        }
    }

    /** The bundles are installed: the one-bundle callback hears onInstall, then onFinish. */
    @Override
    public void onFinish(boolean needRestart) {
        if (callback != null) {
            callback.onInstall();
            callback.onFinish();
        }
        if (listCallback != null) {
            listCallback.onFinish(needRestart);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onFailed(code, message);
        }
        if (listCallback != null) {
            listCallback.onFailed(code, message);
        }
    }
}
