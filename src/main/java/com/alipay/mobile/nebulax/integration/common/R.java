package com.alipay.mobile.nebulax.integration.common;

public final class R {

    public static final class string {

        public static final int h5_network_poor = 0x4C440005;
    }

    public static final class layout {

        public static final int layout_nebulax_main = 0x4C430000;
    }

    public static final class id {

        public static final int fragment_container = 0x4C480000;
        public static final int tab_container = 0x4C480001;
    }

    public static final class drawable {

        public static final int default_loading_icon = 0x4C420000;

    }

    public static final class dimen {
        public static final int h5_loading_back_button_width = 0x4C460000;
        public static final int h5_loading_bottom_tip_height = 0x4C460001;
        public static final int h5_loading_bottom_tip_margin_bottom = 0x4C460002;
        public static final int h5_loading_bottom_tip_width = 0x4C460003;
        public static final int h5_loading_divider_height = 0x4C460004;
        public static final int h5_loading_divider_width = 0x4C460005;
        public static final int h5_loading_dot_margin = 0x4C460006;
        public static final int h5_loading_dot_margin_center = 0x4C460007;
        public static final int h5_loading_dot_margin_top = 0x4C460008;
        public static final int h5_loading_dot_margin_top_new = 0x4C460009;
        public static final int h5_loading_dot_size = 0x4C46000a;
        public static final int h5_loading_icon_margin_top = 0x4C46000b;
        public static final int h5_loading_icon_size = 0x4C46000c;
        public static final int h5_loading_title_height = 0x4C46000d;
        public static final int h5_loading_title_margin_left = 0x4C46000e;
        public static final int h5_loading_title_margin_top = 0x4C46000f;
        public static final int h5_loading_title_margin_top_new = 0x4C460010;
        public static final int h5_loading_title_width = 0x4C460011;
        public static final int h5_loading_titlebar_height = 0x4C460012;
        public static final int nebula_tabbar_height = 0x4C460013;
    }

    public static final class color {
        public static final int h5_transparent = 0x4C450000;
        public static final int h5_web_loading_bottom_tip_text = 0x4C450001;
        public static final int h5_web_loading_default_bg = 0x4C450002;
        public static final int h5_web_loading_dot_dark = 0x4C450003;
        public static final int h5_web_loading_dot_dark_new = 0x4C450004;
        public static final int h5_web_loading_dot_light = 0x4C450005;
        public static final int h5_web_loading_dot_light_new = 0x4C450006;
        public static final int h5_web_loading_text = 0x4C450007;
    }
}
