package com.lorrezo.android.asyncdisplay.compat;

import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * RTL support compat class for AsyncDisplay
 *
 */
public class ApplicationInfoCompat {
    /**
     * @see View#hasRtlSupport()
     *
     * @param applicationInfo
     *            the ApplicationInfo for getting info
     * @return whether the application supports RTL
     */
    public static boolean hasRtlSupport(ApplicationInfo applicationInfo) {
        // FLAG_SUPPORTS_RTL exists only from API 17. Older releases always report no RTL support.
        if (Build.VERSION.SDK_INT >= 17) {
            // Only the RTL bit is tested, so other flag bits do not affect the result.
            return (applicationInfo.flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        }
        return false;
    }
}
