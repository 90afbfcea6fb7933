/*
 * Looks up strings in the resources of the android-phone-wallet-wealthcommon bundle, with the
 * second form filling format arguments. Both return "" whenever any step of the lookup throws.
 */
package com.alipay.asset.common.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class ResourcesUtil {
    public static String getWealthCommonString(int i) {
        String str;
        try {
            return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-wealthcommon").getString(i);
        } catch (Exception unused) {
            str = "";
        }
        return str;
    }

    public static String getWealthCommonString(int i, Object... objArr) {
        String str;
        try {
            return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-wealthcommon").getString(i, objArr);
        } catch (Exception unused) {
            str = "";
        }
        return str;
    }
}
