package com.ali.user.mobile.common.api;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.alipay.mobile.antui.basic.AUTitleBar;

/**
 * A host app's customization of the login screens: title bar and button art, text colors, the
 * password eye icons, which optional views show, and the callback that gives a login history
 * entry its avatar. This app customizes none of them, so the screens keep their own look: the
 * getters answer "not set" (null drawables and callback, Integer.MAX_VALUE colors, the caller's
 * default for views) and the config calls leave the views as they are.
 */
public class UIConfigManager {

    public static Drawable getTitleBarBackground() {
        return null;
    }

    public static Drawable getTitleBarLeftLineBackground() {
        return null;
    }

    public static Drawable getTitleBarImageBackImg() {
        return null;
    }

    public static Drawable getTitleBarCloseImg() {
        return null;
    }

    public static Drawable getTitleBarMenuImg() {
        return null;
    }

    public static int getTitleBarTextColor() {
        return Integer.MAX_VALUE;
    }

    public static int getCommonTextColor() {
        return Integer.MAX_VALUE;
    }

    public static Drawable getInputBackgroundLineFocused() {
        return null;
    }

    public static Drawable getPasswordShowIcon() {
        return null;
    }

    public static Drawable getPasswordHideIcon() {
        return null;
    }

    public static LoginHistoryCallback getLoginHistoryCallback() {
        return null;
    }

    public static boolean shouldShowView(String viewName, boolean defaultValue) {
        return defaultValue;
    }

    public static void configTitleBar(AUTitleBar titleBar) {
    }

    public static void configMainButton(Button button) {
    }
}
