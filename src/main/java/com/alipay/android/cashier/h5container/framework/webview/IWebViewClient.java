package com.alipay.android.cashier.h5container.framework.webview;

import android.net.http.SslError;
import android.webkit.WebResourceResponse;

/** What the container hears of, and decides on, a page's loading. */
public interface IWebViewClient {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedHttpError(IWebResourceRequest request, WebResourceResponse errorResponse);

    void onReceivedSslError(SslError error);

    /** The response for the request, or null to let the engine load it. */
    WebResourceResponse interceptRequest(IWebResourceRequest request);

    /** The response for the url, or null to let the engine load it. */
    WebResourceResponse interceptUrl(String url);

    /** True when the container takes the url, so the engine does not load it. */
    boolean shouldOverrideUrlLoading(String url);
}
