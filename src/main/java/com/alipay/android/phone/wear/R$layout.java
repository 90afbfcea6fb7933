/*
 * Lists 22 int constants for layout names. Their values rise by one per line from 1040384000 to
 * 1040384021, so list order and value order agree with no gaps or repeats. As static final
 * literals they are inlined by Java into the classes that read them, and those classes must be
 * recompiled to see a changed value.
 */
package com.alipay.android.phone.wear;

public final class R$layout {
    public static final int activity_inside_detail = 1040384000;
    public static final int activity_payment_manage = 1040384001;
    public static final int barcode_auth = 1040384002;
    public static final int bracelet_bind = 1040384003;
    public static final int bracelet_bind_after = 1040384004;
    public static final int bracelet_bind_before = 1040384005;
    public static final int bracelet_device = 1040384006;
    public static final int bracelet_list_item = 1040384007;
    public static final int bracelet_manager = 1040384008;
    public static final int bracelet_near_list_header = 1040384009;
    public static final int custom_dialog = 1040384010;
    public static final int layout_inside_detail = 1040384011;
    public static final int layout_inside_text = 1040384012;
    public static final int pwd_normal = 1040384013;
    public static final int pwd_simple = 1040384014;
    public static final int show_password = 1040384015;
    /**
     * The six watch_ entries take the last values, 1040384016 to 1040384021.
     */
    public static final int watch_bind = 1040384016;
    public static final int watch_bind_after = 1040384017;
    public static final int watch_bind_before = 1040384018;
    public static final int watch_device = 1040384019;
    public static final int watch_manager = 1040384020;
    public static final int watch_settings_item = 1040384021;
}
