package com.alipay.android.cashier.h5container.framework.webview;

import android.view.View;

/** The cashier H5 container's web view, over whichever engine backs it (the system's is type 2). */
public interface IWebView {
    void setChromeClient(IWebChromeClient client);

    void setViewClient(IWebViewClient client);

    void loadUrl(String url);

    void loadData(String baseUrl, String encodedData, String mimeType, String encoding, String historyUrl);

    void setHorizontalScroll(boolean enableHorizontal);

    String getUrl();

    void setVerticalScroll(boolean enableVertical);

    void removeJsInterface(String interfaceName);

    void reload();

    View getView();

    int getEngineType();

    IWebSettings getSettings();

    void destroy();
}
