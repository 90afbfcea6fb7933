package com.alipay.mobile.onsitepay9.utils;

import android.view.Window;
import android.view.WindowManager;

/**
 * Makes a pay code readable: raises the window's brightness to full while the code shows and
 * keeps the screen on; puts both back afterwards.
 */
public class BrightnessController {
    private final Window window;
    private float originalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    private boolean raised;

    public BrightnessController(Window window) {
        this.window = window;
    }

    public void raiseBrightness() {
        if (window == null || raised) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        originalBrightness = params.screenBrightness;
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        window.setAttributes(params);
        raised = true;
    }

    public void restoreBrightness() {
        if (window == null || !raised) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = originalBrightness;
        window.setAttributes(params);
        raised = false;
    }

    public void keepScreenOn() {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void releaseScreenOn() {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
