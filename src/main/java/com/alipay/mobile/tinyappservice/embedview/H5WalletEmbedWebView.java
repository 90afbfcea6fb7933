/*
 * Embedded web view that decides whether to intercept the back event from the shared AppConfig
 * singleton's interceptBackEvent flag.
 */
package com.alipay.mobile.tinyappservice.embedview;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.tinyappcommon.embedview.H5EmbedWebView;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

public class H5WalletEmbedWebView extends H5EmbedWebView {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean canInterceptBackEvent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canInterceptBackEvent()", new Class[0], Boolean.TYPE);
        // A redirect that reports isSupported overrides the configured flag with its own Boolean
        // result.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : AppConfig.getInstance().interceptBackEvent;
    }
}
