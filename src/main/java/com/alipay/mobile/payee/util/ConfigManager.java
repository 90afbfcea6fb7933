package com.alipay.mobile.payee.util;

import android.support.v4.util.Pair;

/**
 * The payee pages' switches. No config key of theirs is known from the tree, so each stands at the
 * value that keeps its feature on; the newer variants (apply-result flow, QR refresh, medium error
 * correction, screenshot apply link) stay off.
 */
public final class ConfigManager {

    public static boolean useCodeBuilder = true;
    public static boolean drawCoreBitmap = false;
    public static boolean applyResultEnabled = false;
    public static boolean skipQrPadding = false;
    public static boolean tiltEnabled = true;

    private ConfigManager() {
    }

    /** Whether the screenshot prompt offers the apply link, and that link. */
    public static Pair<Boolean, String> getScreenshotConfig() {
        return new Pair<Boolean, String>(false, null);
    }

    public static boolean isAmountCheckEnabled() {
        return true;
    }

    public static boolean isKeyboardScrollEnabled() {
        return true;
    }

    public static boolean isQrRefreshEnabled() {
        return false;
    }

    public static boolean isShareTokenEnabled() {
        return true;
    }

    public static boolean isSourceBundleIdEnabled() {
        return true;
    }

    public static boolean useMediumErrorCorrection() {
        return false;
    }
}
