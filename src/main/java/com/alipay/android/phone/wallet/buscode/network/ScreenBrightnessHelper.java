/*
 * Brightens an activity's window and puts it back afterwards. restoreOrDimBrightness(false) saves
 * the current window brightness and raises it to a configured level. restoreOrDimBrightness(true)
 * applies the origin brightness when one was set, otherwise the saved value. Float.MAX_VALUE marks
 * both a failed read and the absence of a saved value. setKeepScreenOn toggles the window's
 * keep-screen-on flag independently.
 */
package com.alipay.android.phone.wallet.buscode.network;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.android.phone.wallet.buscode.util.ConfigHelper2;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Screen brightness utility class
 * 
 */
public final class ScreenBrightnessHelper {

    private Activity activity;

    /**
     * When non-null this takes priority over savedBrightness on restore and is not cleared here,
     * so every restore reapplies it.
     */
    private Float originBrightness;

    /** Float.MAX_VALUE means no saved brightness */
    private float savedBrightness = Float.MAX_VALUE;

    public ScreenBrightnessHelper(Activity activity) {
        super();
        this.activity = activity;
    }

    private float getScreenBrightness() {
        // Stays Float.MAX_VALUE when the window attributes cannot be read, which
        // restoreOrDimBrightness treats as nothing to do.
        float currentBrightness = Float.MAX_VALUE;
        try {
            currentBrightness = activity.getWindow().getAttributes().screenBrightness;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ScreenHelper",
                "Get screen brightness error, msg: " + e.getMessage());
        }
        return currentBrightness;
    }

    private void setScreenBrightness(float brightnessValue) {
        try {
            LoggerFactory.getTraceLogger().debug("ScreenHelper",
                "Set screen brightness, value before: " + brightnessValue + ", value after: "
                        + brightnessValue);
            Window localWindow = activity.getWindow();
            WindowManager.LayoutParams attribute = localWindow.getAttributes();
            attribute.screenBrightness = brightnessValue;
            // The modified attributes must be set back on the window for the new brightness to
            // take effect.
            localWindow.setAttributes(attribute);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ScreenHelper",
                "Set screen brightness error, msg: " + e.getMessage());
        }

    }

    public final void setOriginBrightness(Float brightness) {
        this.originBrightness = brightness;
        LoggerFactory.getTraceLogger().info("ScreenHelper",
            "Set origin brightness, value: " + brightness);
    }

    public final void setKeepScreenOn(boolean screenOn) {
        try {
            if (screenOn) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            LoggerFactory.getTraceLogger().info("ScreenHelper",
                "Set keep screen on, wakeup: " + screenOn);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ScreenHelper", "Set keep screen on error", e);
        }
    }

    public final void restoreOrDimBrightness(boolean restore) {
        if (restore) {
            // Nothing was saved and no origin brightness is set, so the window is left unchanged.
            if (savedBrightness == Float.MAX_VALUE && originBrightness == null) {
                return;
            }

            if (originBrightness != null) {
                setScreenBrightness(originBrightness.floatValue());
                LoggerFactory.getTraceLogger().info("ScreenHelper",
                    "Set screen brightness, restore: true, value: " + originBrightness);
            } else {
                setScreenBrightness(savedBrightness);
                LoggerFactory.getTraceLogger().info("ScreenHelper",
                    "Set screen brightness, restore: true, value: " + savedBrightness);
                // Clearing the marker makes a second restore without a dim in between a no-op.
                savedBrightness = Float.MAX_VALUE;
            }

        } else {
            float brightness = getScreenBrightness();
            LoggerFactory.getTraceLogger().info("ScreenHelper",
                "Get screen brightness before set it, brightness: " + brightness);
            if (brightness == Float.MAX_VALUE) {
                return;
            }
            // Windows already brighter than 0.8 are left as they are and nothing is saved. E.g.
            // 0.5 is saved and replaced by the configured value; the window default of -1, meaning
            // follow the system setting, is also below 0.8, so it is saved and later restored to
            // -1.
            if (brightness > 0.8f) {
                savedBrightness = Float.MAX_VALUE;
            } else {
                savedBrightness = brightness;
                String brightnessValue = ConfigHelper2.getConfigService().getConfig(
                    "OFFLINEPAY_BRIGHT_VALUE");
                try {
                    // A missing or non-numeric OFFLINEPAY_BRIGHT_VALUE makes parseFloat throw, so
                    // 0.8 is applied instead.
                    setScreenBrightness(Float.parseFloat(brightnessValue));
                } catch (Exception e) {
                    setScreenBrightness(0.8f);
                }
                LoggerFactory.getTraceLogger().info("ScreenHelper",
                    "Set screen brightness, restore: false, value: " + savedBrightness);
            }
        }
    }
}
