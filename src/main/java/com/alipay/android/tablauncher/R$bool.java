/*
 * Integer identifiers for boolean resources that hold default circle and title indicator settings.
 */
package com.alipay.android.tablauncher;

public final class R$bool {
    public static final int default_circle_indicator_centered = 604569600;
    public static final int default_circle_indicator_snap = 604569601;
    public static final int default_title_indicator_selected_bold = 604569602;
}
