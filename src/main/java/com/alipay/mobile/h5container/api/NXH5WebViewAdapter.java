package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.webview.APWebChromeClient;

/**
 * A NebulaX page's web view as the container sees it (the adapter NXView.getH5WebViewAdapter()
 * gives): the container page it shows and the web view's clients.
 */
public interface NXH5WebViewAdapter {

    /** The container page of this web view, or null. */
    H5Page getH5Page();

    /** The client of this web view, which its page callbacks go to. */
    NXH5WebViewClientAdapter getWebViewClient();

    /** The chrome client of this web view, which its dialogs, title and progress go to. */
    APWebChromeClient getWebChromeClient();
}
