package com.alipay.mobile.openplatform.biz;

public final class R {
    public static final class anim {
        public static final int zoom_out = 841220096;
    }

    public static final class drawable {
        public static final int add_button_bg = 841089024;
        public static final int add_button_bg_1 = 841089025;
        public static final int add_component_bg = 841089026;
        public static final int add_component_bg_1 = 841089027;
        public static final int add_image_bg = 841089028;
    }

    public static final class id {
        public static final int add_button = 841351173;
        public static final int app_iv = 841351172;
        public static final int cancel_im = 841351170;
        public static final int cancel_ly = 841351169;
        public static final int component_rl = 841351168;
        public static final int iv_ly = 841351171;
        public static final int tips_tv = 841351174;
    }

    public static final class layout {
        public static final int add_to_home_component = 841154560;
    }

    public static final class string {
        public static final int add = 841285632;
        public static final int add_app_home_tip = 841285633;
    }
}
