package com.alipay.mobile.framework.service.ext.download;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Downloads files for the modules, one download per address. */
public abstract class ExternalDownloadManager extends ExternalService {

    public abstract void addDownload(DownloadRequest request, DownloadCallback callback);

    public abstract void cancel(String downloadUrl);

    public abstract boolean isDownloading(String downloadUrl);
}
