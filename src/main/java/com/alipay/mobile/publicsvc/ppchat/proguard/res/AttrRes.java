/*
 * Declares thirty attribute resource ids as int constants, listed by name while their values fill
 * 0x1b010000 through 0x1b01001d with no gaps. StyleableRes arrays repeat these values, so changing
 * one here means changing the matching array entry too.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.res;

/**
 * R.attr 的注册类。
 */
public final class AttrRes
{
    /**
     * This id and autoScaleTextViewStyle's are the only two that no StyleableRes array repeats.
     */
    public static final int SwipeBackLayoutStyle = 0x1b010000;
    public static final int autoScaleTextViewStyle = 0x1b010001;
    public static final int centered = 0x1b010003;
    /**
     * edge_flag sorts before edge_size by name but takes the larger id, 0x1b01000e against
     * 0x1b01000d.
     */
    public static final int edge_flag = 0x1b01000e;
    public static final int edge_size = 0x1b01000d;
    public static final int fillColor = 0x1b010004;
    public static final int horizontal_spacing = 0x1b01000a;
    public static final int marqueeImage = 0x1b010015;
    public static final int marqueeInterval = 0x1b010012;
    public static final int marqueeTextClickable = 0x1b010016;
    public static final int marqueeTextColor = 0x1b010014;
    public static final int marqueeTextSize = 0x1b010013;
    public static final int max_lines = 0x1b01000c;
    public static final int minTextSize = 0x1b010002;
    public static final int pageColor = 0x1b010005;
    public static final int radius = 0x1b010006;
    public static final int rate = 0x1b01001d;
    public static final int shadow_bottom = 0x1b010011;
    public static final int shadow_left = 0x1b01000f;
    public static final int shadow_right = 0x1b010010;
    public static final int snap = 0x1b010007;
    public static final int strokeColor = 0x1b010008;
    public static final int strokeWidth = 0x1b010009;
    public static final int vertical_spacing = 0x1b01000b;
    public static final int vpiCirclePageIndicatorStyle = 0x1b010017;
    public static final int vpiIconPageIndicatorStyle = 0x1b010018;
    public static final int vpiLinePageIndicatorStyle = 0x1b010019;
    public static final int vpiTabPageIndicatorStyle = 0x1b01001b;
    public static final int vpiTitlePageIndicatorStyle = 0x1b01001a;
    public static final int vpiUnderlinePageIndicatorStyle = 0x1b01001c;
}
