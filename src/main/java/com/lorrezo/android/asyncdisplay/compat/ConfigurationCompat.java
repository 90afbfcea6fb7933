package com.lorrezo.android.asyncdisplay.compat;

import android.content.res.Configuration;
import android.os.Build;
import android.util.LayoutDirection;

/**
 * Configuration compat class for AsyncDisplay
 *
 */
public class ConfigurationCompat {
    /**
     * @see android.content.res.Configuration#getLayoutDirection()
     *
     * @param configuration
     *            the Configuration for getting info
     * @return The layout direction, a value of either
     *         {@link android.util.LayoutDirection#LTR} or
     *         {@link android.util.LayoutDirection#RTL}.
     *         <p />
     *         Fallback to be always return {@link android.util.LayoutDirection#LTR} to match the default
     */
    public static int getLayoutDirection(Configuration configuration) {
        // Configuration.getLayoutDirection exists only from API 17. Older releases always get LTR.
        if (Build.VERSION.SDK_INT >= 17) {
            return configuration.getLayoutDirection();
        }
        return LayoutDirection.LTR;
    }
}
