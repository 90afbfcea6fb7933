package com.belrovia.wealth.stockcommon;

import android.content.Context;

import com.belrovia.wealth.uiwidget.theme.ThemeManager;

/**
 * The stock app's hold on the shared theme: set up when the app is created, with the application
 * context and the theme in force then (light or night, see ThemeManager).
 */
public class ThemeWrapper {

    private static Context sContext;

    private static int sTheme = ThemeManager.THEME_LIGHT;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sTheme = ThemeManager.getInstance().getCurrentTheme();
    }
}
