package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

/** Opens the page for an HTTP error of a page. */
public interface H5HttpErrorRouterProvider {

    boolean enableRoute(APWebView apWebView, H5Page h5Page, int statusCode, String requestUrl);
}
