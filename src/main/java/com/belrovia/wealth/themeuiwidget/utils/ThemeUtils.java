/*
 * Swaps a resource id for its night variant when the shared ThemeManager reports the night theme,
 * then resolves colors and drawables through that mapping. Callers always pass the day resource
 * id.
 */
package com.belrovia.wealth.themeuiwidget.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.belrovia.wealth.uiwidget.theme.ThemeManager;

public class ThemeUtils {
    public static int getThemeResourceId(Context context, int defaultResourceId) {
        boolean isNightTheme;
        isNightTheme = ThemeManager.getInstance().isNightTheme();
        if (isNightTheme) {
            try {
                String resourceName = context.getResources().getResourceName(defaultResourceId);
                // The full name already holds package and type, so both nulls are allowed:
                // "pkg:color/c_333333" becomes "pkg:color/c_333333_night". getIdentifier returns 0
                // when no such resource exists.
                int resourceId = context.getResources().getIdentifier(resourceName + "_night",
                        null, null);
                if (resourceId > 0) {
                    return resourceId;
                }
            } catch (Exception e) {
            }
        }
        // Reached in day theme, when there is no night variant, or when the lookup throws.
        return defaultResourceId;
    }

    public static int getThemeColor(Context context, int defaultResourceId) {
        int color = ContextCompat.getColor(context, getThemeResourceId(context, defaultResourceId));
        return color;
    }

    public static int getColorInt(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    public static Drawable getThemeDrawable(Context context, int defaultResourceId) {
        Drawable drawable =
                ContextCompat.getDrawable(context, getThemeResourceId(context, defaultResourceId));
        return drawable;
    }
}
