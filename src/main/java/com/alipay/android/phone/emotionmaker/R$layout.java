/*
 * Holds integer layout resource ids; the capture activity inflates emotion_capture_activity, and
 * the other entries name maker, list-item, toast and sticker-list layouts.
 */
package com.alipay.android.phone.emotionmaker;

public final class R$layout
{

    public static final int emotion_capture_activity = 0x20e30000;
    public static final int emotion_maker_grid_item = 0x20e30003;
    public static final int emotion_maker_activity = 0x20e30002;
    public static final int emotion_icon_list_item = 0x20e30001;
    public static final int emotion_saving_toast = 0x20e30004;
    public static final int emotion_sticker_list_fragment = 0x20e30005;
}
