package com.alipay.android.cashier.h5container.framework.webview;

/** The settings of the cashier H5 container's web view that the container sets. */
public interface IWebSettings {
    void disableSavePassword();

    void setTextEncoding(String encoding);

    void enableJavaScript();
}
