package com.alipay.android.cashier.h5container.framework.webview;

import android.webkit.ConsoleMessage;

/** What the container hears of a page's console and title. */
public interface IWebChromeClient {
    void onConsoleLog(String message);

    /** True when handled, so the engine's default handling is skipped. */
    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onReceivedTitle(IWebView webView);
}
