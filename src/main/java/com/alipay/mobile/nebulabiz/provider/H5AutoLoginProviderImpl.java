/*
 * Decides whether a URL may be logged in automatically: hosts that match a fixed set of domains
 * are accepted directly, and every other URL is left to AliAuthService.
 */
package com.alipay.mobile.nebulabiz.provider;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5AutoLoginProvider;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.securitycommon.aliauth.AliAuthService;

public class H5AutoLoginProviderImpl implements H5AutoLoginProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean canAutoLogin(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "canAutoLogin(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (H5PatternHelper.matchRegex("((.*\\.)?partner-one\\.example)|((.*\\.)?partner-two\\.example)|((.*\\.)?devsite\\.example)", H5UrlHelper.getOnlineHost(url))) {
            return true;
        } else {
            return AliAuthService.getService().canAutoLogin(url);
        }
    }
}
