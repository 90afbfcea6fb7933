package com.alipay.android.cashier.h5container.webview.sys;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.alipay.android.cashier.h5container.framework.webview.IWebResourceRequest;

/** The system web view's request as the container's. */
final class WebResourceRequestWrapper implements IWebResourceRequest {
    private WebResourceRequest request;

    WebResourceRequestWrapper(WebResourceRequest request) {
        this.request = request;
    }

    @Override
    public Uri getUrl() {
        return request == null ? null : request.getUrl();
    }

    @Override
    public void recycle() {
        request = null;
    }
}
