/*
 * Assigns ids 0x7b020000 through 0x7b020009 to ten drawable entries, one step per name in
 * character order. For example, ic_capture_normal precedes ic_capture_pressed, and both precede
 * ic_change_camera.
 */
package com.ant.phone.airecognize;

public final class R$drawable {

    public static final int au_pullrefresh_progress = 0x7b020000;
    public static final int big_progress_bar = 0x7b020001;
    public static final int ic_capture_normal = 0x7b020002;
    public static final int ic_capture_pressed = 0x7b020003;
    public static final int ic_change_camera = 0x7b020004;
    public static final int ic_close = 0x7b020005;
    public static final int ic_credit = 0x7b020006;
    public static final int ic_flash_off = 0x7b020007;
    public static final int ic_flash_on = 0x7b020008;
    public static final int selector_capture_v2_btn = 0x7b020009;
}
