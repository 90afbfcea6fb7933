/*
 * Stores and reads two string settings in a shared-preferences file named by getPrefName, through
 * a single lazily created instance built on PushPreferencesBase. The static getters and setters
 * return null or false on a null context or null value instead of touching storage.
 */
package com.alipay.pushsdk.util;

import android.content.Context;

public class PushCfgPreference extends PushPreferencesBase {

    @Override
    public final String getPrefName() {
        return "push_cfg_value";
    }

    /**
     * Returns null both when context is null and when the key was never written.
     */
    public static String getWhiteShow(Context context) {
        return context == null ? null : getInstance(context).getString("white_show");
    }

    private static PushCfgPreference getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushCfgPreference.class) {
                if (sInstance == null) {
                    sInstance = new PushCfgPreference(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private PushCfgPreference(Context context) {
        super(context);
    }

    public static boolean setWhiteShow(Context context, String whiteShowValue) {
        return context != null && whiteShowValue != null && getInstance(context).putString("white_show", whiteShowValue);
    }

    private static volatile PushCfgPreference sInstance;

    public static boolean setWhiteSolution(Context context, String whiteSolution) {
        return context != null && whiteSolution != null && getInstance(context).putString("white_solution", whiteSolution);
    }
}
