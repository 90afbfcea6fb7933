/*
 * Integer identifiers for drawable resources: checkbox states and style, guide_selector,
 * backgrounds and a close button.
 */
package com.alipay.android.tablauncher;

public final class R$drawable {
    public static final int checkbox_disable = 604110848;
    public static final int checkbox_focus = 604110849;
    public static final int checkbox_normal_new = 604110850;
    public static final int checkbox_press = 604110851;
    public static final int checkbox_style = 604110852;
    public static final int guide_selector = 604110853;
    /**
     * Two values are skipped after guide_selector, so these identifiers cannot be found by offset
     * from one another.
     */
    public static final int tab_black_bg = 604110856;
    public static final int user_close_btn = 604110857;
    public static final int window_corner_bg = 604110858;
}
