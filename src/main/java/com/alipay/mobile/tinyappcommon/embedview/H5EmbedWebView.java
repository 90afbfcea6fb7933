package com.alipay.mobile.tinyappcommon.embedview;

/**
 * A tiny app's embedded web view (the page's web-view tag). Whether it takes the page's back
 * event is the host's choice (H5WalletEmbedWebView reads it from its config); by default it does not.
 */
public class H5EmbedWebView {

    public boolean canInterceptBackEvent() {
        return false;
    }
}
