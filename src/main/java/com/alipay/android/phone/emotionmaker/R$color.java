/*
 * Holds integer resource ids for the emotion maker's colours, so code refers to each colour by a
 * constant name.
 */
package com.alipay.android.phone.emotionmaker;

public final class R$color
{

    public static final int capture_mask_stroke = 0x20e60001;
    public static final int emotion_icon_text_normal = 0x20e60003;
    public static final int white = 0x20e60005;
    public static final int blue = 0x20e60000;
    public static final int emotion_maker_top_bg = 0x20e60004;
    public static final int divide = 0x20e60002;

}
