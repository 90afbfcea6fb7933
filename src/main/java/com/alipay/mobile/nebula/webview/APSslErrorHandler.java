package com.alipay.mobile.nebula.webview;

/** Answers an SSL error of a page's load: go on or stop. */
public interface APSslErrorHandler {
    void cancel();

    void proceed();
}
