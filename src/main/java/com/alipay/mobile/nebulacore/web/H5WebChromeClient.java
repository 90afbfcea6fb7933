package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.nebula.webview.APWebChromeClient;

/**
 * The chrome client of a container page's web view: the web view's chrome callbacks (dialogs,
 * title, progress, console ...), released with its page. A NebulaX page hands the calls to its
 * engine's chrome client (integration/base/legacy/H5WebChromeClientAdapter).
 */
public abstract class H5WebChromeClient implements APWebChromeClient {

    /** The page is released with its web view. */
    public abstract void onRelease();
}
