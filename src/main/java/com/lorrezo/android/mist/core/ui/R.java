package com.lorrezo.android.mist.core.ui;

public final class R {
    public static final class drawable {
        public static final int title_bar_back_btn = 0x55020000;
        public static final int title_bar_back_btn_bg_selector = 0x55020001;
        public static final int title_bar_back_btn_press = 0x55020002;
        public static final int title_bar_back_btn_selector = 0x55020003;
        public static final int title_bar_more_btn_selector = 0x55020004;
        public static final int titlebar_bg = 0x55020005;
        public static final int titlebar_more_normal = 0x55020006;
        public static final int titlebar_more_press = 0x55020007;
    }

    public static final class layout {
        public static final int activity_mist_list_page = 0x55030000;
        public static final int activity_mist_page = 0x55030001;
        public static final int activity_mist_simple_page = 0x55030002;
        public static final int title_bar = 0x55030003;
    }

    public static final class id {
        public static final int cover = 0x55050002;
        public static final int head = 0x55050000;
        public static final int main_content = 0x55050004;
        public static final int page_container = 0x55050001;
        public static final int title_bar = 0x55050003;
        public static final int title_bar_back_button = 0x55050006;
        public static final int title_bar_more_button = 0x5505000d;
        public static final int title_bar_progress = 0x5505000c;
        public static final int title_bar_sub_title = 0x5505000b;
        public static final int title_bar_title = 0x5505000a;
        public static final int title_left = 0x55050005;
        public static final int title_center = 0x55050007;
        public static final int title_right = 0x55050008;
        public static final int title_center_container = 0x55050009;
    }
}
