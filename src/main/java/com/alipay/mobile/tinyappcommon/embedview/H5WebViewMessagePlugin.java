package com.alipay.mobile.tinyappcommon.embedview;

import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * The plugin of a tiny app's embedded web view: whether an action (event and its params) that the
 * web view posts to its tiny app is held back is the host's choice (H5WalletWebViewMessagePlugin
 * asks the API manager); by default none is.
 */
public class H5WebViewMessagePlugin extends H5SimplePlugin {

    public boolean shouldInterceptPostWebViewAction(String event, String params) {
        return false;
    }
}
