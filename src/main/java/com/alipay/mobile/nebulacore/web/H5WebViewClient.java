package com.alipay.mobile.nebulacore.web;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

/**
 * The client of a container page's web view: the web view's callbacks, with what the container
 * adds to them (the request by url, the page's share and redirect urls, the url under a security
 * check, the page's offline content and the release with its page). The container's own page
 * (H5PageImpl) is its web view's client itself; a NebulaX page hands the calls to its engine's
 * client (integration/base/legacy/H5ViewClientAdapter).
 */
public abstract class H5WebViewClient implements APWebViewClient {

    /** A response to use instead of loading the url, or null to load it. */
    public abstract WebResourceResponse shouldInterceptRequest(APWebView webView, String url);

    /** The url a share of the page names. */
    public abstract String getShareUrl();

    /** The url the page was redirected to. */
    public abstract String getRedirectUrl();

    /** The url whose security check is running. */
    public abstract void setCheckingUrl(String url);

    /** The offline content the page's requests are answered from. */
    public abstract void setWebProvider(H5ContentProvider webProvider);

    /** The page is released with its web view. */
    public abstract void onRelease();
}
