/*
 * Decides whether a scanned scheme string should take the degrade path. It returns true only when
 * a config service is present, the string starts with one fixed page-opening scheme prefix, and
 * the webViewDegradeKey config equals "yes" ignoring case.
 */
package com.alipay.phone.scancode.support;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;

public final class WebViewDegradeUtils {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    public static boolean isWebViewDegradeUtils(ConfigService configService, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{configService, str}, null, redirector, true, "isWebViewDegradeUtils(com.alipay.mobile.base.config.ConfigService,java.lang.String)", new Class[]{ConfigService.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Everything is wrapped in a catch of Throwable, so a null str, which makes startsWith
        // throw, or a failing config lookup returns false instead of propagating.
        try {
            if (configService == null) {
                Logger.d("WebViewDegradeUtils", "configService == null");
                return false;
            } else if (!str.startsWith("alipays://platformapi/startApp?appId=20000067&url=https%3A%2F%2Fpages.example%2Fp%2Ff%2Ffd-j6lzqrgm%2Fguiderofmklvtvw.html")) {
                Logger.d("WebViewDegradeUtils", "url prefix is not match");
                return false;
            } else {
                String config = configService.getConfig("webViewDegradeKey");
                if (TextUtils.isEmpty(config)) {
                    Logger.d("WebViewDegradeUtils", "deviceConfig is null");
                    return false;
                } else if (!"yes".equalsIgnoreCase(config)) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Throwable th) {
            Logger.e("WebViewDegradeUtils", "error: " + th.getMessage());
            return false;
        }
    }
}
