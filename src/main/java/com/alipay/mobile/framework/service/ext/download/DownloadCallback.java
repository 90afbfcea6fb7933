package com.alipay.mobile.framework.service.ext.download;

/** Hears how a download goes: prepared, its progress (percent), cancelled, failed, or finished (the saved file's path). */
public interface DownloadCallback {

    void onPrepare(DownloadRequest request);

    void onProgress(DownloadRequest request, int progress);

    void onCancel(DownloadRequest request);

    void onFailed(DownloadRequest request, int errorCode, String errorMsg);

    void onFinish(DownloadRequest request, String path);
}
