package com.alipay.mobile.nebula.webview;

/** Told when a page starts a download. */
public interface APDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
