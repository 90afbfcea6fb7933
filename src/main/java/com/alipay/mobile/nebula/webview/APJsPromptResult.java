package com.alipay.mobile.nebula.webview;

/** The answer to a page's prompt. */
public interface APJsPromptResult extends APJsResult {
    void confirm(String result);
}
