package com.alipay.mobile.security.bio.utils;

import android.content.Context;
import android.provider.Settings;

/** The screen's state for the bio pages' records. */
public class ScreenUtil {

    /** The system's screen brightness (0 to 255), or -1 when it can't be read. */
    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }
}
