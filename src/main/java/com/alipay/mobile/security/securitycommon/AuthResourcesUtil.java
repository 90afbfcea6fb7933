/*
 * Looks up string resources from one fixed bundle through the launcher's bundle context.
 */
package com.alipay.mobile.security.securitycommon;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AuthResourcesUtil {
    private static String bundleName = "android-phone-wallet-accountauth";

    /**
     * Any exception during the lookup, such as an unknown bundle or resource id, is logged and
     * yields an empty string instead of being thrown.
     */
    public static String getString(int resId) {
        String resStr = "";
        try {
            return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundleName).getString(resId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthResourcesUtil", "accountauth get string resource by bundle name error");
            return resStr;
        }
    }
}
