package com.alipay.mobile.citycard;

/**
 * The city card module's dialog styles (R.style).
 */
public final class StyleRes {
    private StyleRes() {
    }

    public static final int rectangle_style_dialog = R.style.rectangle_style_dialog;
    public static final int rounded_style_dialog = R.style.rounded_style_dialog;
}
