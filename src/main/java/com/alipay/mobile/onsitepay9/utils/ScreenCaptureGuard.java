package com.alipay.mobile.onsitepay9.utils;

import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps a pay code from being captured: marks the window secure (no screenshots, no recents
 * thumbnail) while the code shows, and keeps the screen on.
 */
public class ScreenCaptureGuard {
    private final Window window;

    public ScreenCaptureGuard(Window window) {
        this.window = window;
    }

    public void addSecureFlag() {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void clearSecureFlag() {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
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

    public void clearKeepScreenOn() {
        releaseScreenOn();
    }

    /** Secure window and screen on. */
    public void startGuard() {
        addSecureFlag();
        keepScreenOn();
    }

    public void stopGuard() {
        clearSecureFlag();
        releaseScreenOn();
    }
}
