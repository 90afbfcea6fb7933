/*
 * Reads strings from the "android-phone-wallet-fund" bundle's resources through the launcher's
 * bundle context, falling back to an empty string.
 */
package com.alipay.mobile.fund.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class ResourcesUtil {
    public static String getString(int resId) {
        String result = "";
        try {
            // If any exception is thrown while reaching the bundle or resolving resId, the caller
            // gets "" instead of an error.
            return LauncherApplicationAgent.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-wallet-fund").getString(resId);
        } catch (Exception e) {
            return result;
        }
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        String result = "";
        try {
            // The format args are applied by Resources.getString, so a format mismatch also ends
            // in "".
            return LauncherApplicationAgent.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-wallet-fund").getString(resId, formatArgs);
        } catch (Exception e) {
            return result;
        }
    }
}
