/*
 * Integer identifiers for integer resources that give default indicator orientation and footer
 * indicator style.
 */
package com.alipay.android.tablauncher;

public final class R$integer {
    public static final int default_circle_indicator_orientation = 604831744;
    public static final int default_title_indicator_footer_indicator_style = 604831745;
}
