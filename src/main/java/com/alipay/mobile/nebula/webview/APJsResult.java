package com.alipay.mobile.nebula.webview;

/** The answer to a page's alert or confirm. */
public interface APJsResult {
    void cancel();

    void confirm();
}
