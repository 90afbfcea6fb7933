package com.alipay.mobile.nebula.webview;

/** Which engine a page's web view runs on. */
public enum WebViewType {
    SYSTEM_BUILD_IN,
    THIRD_PARTY,
    RN_VIEW
}
