package com.alipay.mobile.nebula.webview;

/** Told of the web view's own events: scrolling and detaching. */
public interface APWebViewListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onDetachedFromWindow();
}
