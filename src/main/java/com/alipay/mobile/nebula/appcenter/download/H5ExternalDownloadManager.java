package com.alipay.mobile.nebula.appcenter.download;

/** Downloads files outside pages (app packages, apks) and reports their progress. */
public interface H5ExternalDownloadManager {

    void addDownload(H5DownloadRequest request, H5DownloadCallback callback);

    void cancel(String downloadUrl);

    boolean isDownloading(String downloadUrl);
}
