package com.alipay.mobile.citycard;

/**
 * The city card module's colours (R.color).
 */
public final class ColorRes2 {
    private ColorRes2() {
    }

    public static final int black = R.color.black;
    public static final int default_blue = R.color.default_blue;
    public static final int default_line = R.color.default_line;
    public static final int gray_text_color = R.color.gray_text_color;
    public static final int white = R.color.white;
}
