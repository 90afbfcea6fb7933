/*
 * Debounces taps by keeping the time of the last accepted click in a static field shared by all
 * callers, and reports any call within one second of it as a fast click.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class SocialFastClickUtils {
    private static long lastClickTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isFastClick() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isFastClick()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        // Rejected clicks do not update lastClickTime, so taps at t, t+600 and t+1200 ms return
        // false, true, false.
        if (currentTime - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
