package com.alipay.mobile.h5container.api;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

/**
 * A NebulaX web view's client as the container sees it (NXH5WebViewAdapter.getWebViewClient()):
 * the web view client's callbacks, with the request by url and the page's share and redirect urls.
 */
public interface NXH5WebViewClientAdapter extends APWebViewClient {

    /** A response to use instead of loading the url, or null to load it. */
    WebResourceResponse shouldInterceptRequest(APWebView webView, String url);

    /** The url a share of the page names. */
    String getShareUrl();

    /** The url the page was redirected to. */
    String getRedirectUrl();
}
