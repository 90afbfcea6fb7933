package com.alipay.android.phone.wallet.standalone.util;

import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps the pay code readable: holds the screen on (wakeLock, taken by the page) and raises the
 * window's brightness, both given back when the page leaves.
 */
public class ScreenWakeHelper {

    public final Window window;
    public PowerManager.WakeLock wakeLock;
    public float originalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    public boolean brightnessChanged;

    public ScreenWakeHelper(Window window) {
        this.window = window;
    }

    /** Puts the window's brightness back to what it was before it was raised. */
    public void restoreBrightness() {
        if (brightnessChanged && window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = originalBrightness;
            window.setAttributes(attributes);
            brightnessChanged = false;
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
