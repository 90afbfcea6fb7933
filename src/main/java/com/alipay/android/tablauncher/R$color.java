/*
 * Integer identifiers for color resources. They cover the default circle and title indicator
 * colors, plus launcher_title_blue, transparent and yindao_black.
 */
package com.alipay.android.tablauncher;

public final class R$color {
    public static final int default_circle_indicator_fill_color = 604635136;
    public static final int default_circle_indicator_stroke_color = 604635137;
    public static final int default_title_indicator_footer_color = 604635138;
    public static final int default_title_indicator_selected_color = 604635139;
    public static final int default_title_indicator_text_color = 604635140;
    public static final int launcher_title_blue = 604635141;
    public static final int transparent = 604635142;
    public static final int yindao_black = 604635143;
}
