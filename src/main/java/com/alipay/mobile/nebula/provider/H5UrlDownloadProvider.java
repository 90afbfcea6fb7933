package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/** Downloads a URL that a page opens. */
public interface H5UrlDownloadProvider {

    void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, H5Page h5Page);
}
