/*
 * Seven int color-name constants whose values run without gaps from 1040580608 to 1040580614 in
 * the order listed.
 */
package com.alipay.android.phone.wear;

public final class R$color {
    public static final int auth_activity_bg = 1040580608;
    public static final int commit_blue = 1040580609;
    public static final int commit_gray = 1040580610;
    public static final int commiting_blue = 1040580611;
    public static final int custom_dialog_bg_normal = 1040580612;
    public static final int marqueen_text_bg_bottom = 1040580613;
    public static final int marqueen_text_bg_normal = 1040580614;
}
