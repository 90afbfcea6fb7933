package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

/** The view a page shows when it fails to load. */
public interface H5ErrorPageView {

    boolean enableShowErrorPage();

    void errorPageCallback(H5Page h5Page, APWebView webView, String url, int errorCode, String errorDesc, String failingUrl);
}
