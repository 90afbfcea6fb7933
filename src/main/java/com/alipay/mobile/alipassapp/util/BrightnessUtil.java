package com.alipay.mobile.alipassapp.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The brightness of a screen's window (0 to 1, negative while it follows the system) and of the
 * system (0 to 255), so a code can be shown brighter and the old value put back.
 */
public final class BrightnessUtil {
    private BrightnessUtil() {
    }

    public static float getWindowBrightness(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getAttributes().screenBrightness;
        }
        return WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    }

    public static void setWindowBrightness(Context context, float brightness) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = brightness;
            activity.getWindow().setAttributes(params);
        }
    }

    public static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return 255;
        }
    }

    public static float getBrightness(Context context) {
        return getWindowBrightness(context);
    }

    public static void setBrightness(Context context, float brightness) {
        setWindowBrightness(context, brightness);
    }
}
