/*
 * Groups public int constants, one per drawable name, that other code reads by name.
 */
package com.alipay.android.phone.rpc.mobilesecurity;

public final class R$drawable {
    public static final int capture_default = 1375862784;
    public static final int feedback_icon_selector = 1375862785;
    public static final int feedback_tip_icon_normal = 1375862786;
    public static final int feedback_tip_icon_press = 1375862787;
    public static final int survey_float_bg = 1375862792;
    public static final int survey_start_bg = 1375862793;
    /**
     * Values are distinct but not in declaration order: these four fall below the two survey
     * entries above.
     */
    public static final int shortcut_barcode = 1375862788;
    public static final int shortcut_payee = 1375862789;
    public static final int shortcut_scan = 1375862790;
    public static final int shortcut_transfer = 1375862791;
}
