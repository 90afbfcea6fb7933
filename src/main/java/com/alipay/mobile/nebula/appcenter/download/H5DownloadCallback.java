package com.alipay.mobile.nebula.appcenter.download;

/** Told of a download's progress: prepared, progress (percent), finished (the file), failed or cancelled. */
public abstract class H5DownloadCallback {

    public void onPrepare(H5DownloadRequest request) {
    }

    public void onProgress(H5DownloadRequest request, int percent) {
    }

    public void onFinish(H5DownloadRequest request, String savePath) {
    }

    public void onFailed(H5DownloadRequest request, int failedType, String message) {
    }

    public void onCancel(H5DownloadRequest request) {
    }
}
