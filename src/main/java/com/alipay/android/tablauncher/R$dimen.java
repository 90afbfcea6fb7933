/*
 * Integer identifiers for dimension resources: two activity margins and the default sizes for
 * circle and title page indicators.
 */
package com.alipay.android.tablauncher;

public final class R$dimen {
    /**
     * Values go up by one in declaration order, from 604766208 here to 604766219 for
     * default_title_indicator_top_padding. Each field is its own identifier and refers to no
     * other.
     */
    public static final int activity_horizontal_margin = 604766208;
    public static final int activity_vertical_margin = 604766209;
    public static final int default_circle_indicator_radius = 604766210;
    public static final int default_circle_indicator_stroke_width = 604766211;
    public static final int default_title_indicator_clip_padding = 604766212;
    public static final int default_title_indicator_footer_indicator_height = 604766213;
    public static final int default_title_indicator_footer_indicator_underline_padding = 604766214;
    public static final int default_title_indicator_footer_line_height = 604766215;
    public static final int default_title_indicator_footer_padding = 604766216;
    public static final int default_title_indicator_text_size = 604766217;
    public static final int default_title_indicator_title_padding = 604766218;
    public static final int default_title_indicator_top_padding = 604766219;
}
