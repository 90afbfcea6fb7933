package com.alipay.mobile.legotoolkit;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int location_round_icon_border = 1510277120;
    }
    public static final class drawable {
        public static final int contact_account_icon = 1510080512;
        public static final int locate_bg_normal = 1510080513;
        public static final int locate_bg_press = 1510080514;
        public static final int locate_bg_selector = 1510080515;
        public static final int location_blue = 1510080516;
        public static final int location_gray = 1510080517;
        public static final int location_leave_btn_bg = 1510080518;
        public static final int location_quit_btn_bg = 1510080519;
        public static final int location_share_leave = 1510080520;
        public static final int location_share_leave_pressed = 1510080521;
        public static final int location_share_quit = 1510080522;
        public static final int location_share_quit_pressed = 1510080523;
    }
    public static final class id {
        public static final int back = 1510342658;
        public static final int container = 1510342659;
        public static final int gallery = 1510342661;
        public static final int location_share_back = 1510342663;
        public static final int location_share_back_hover = 1510342664;
        public static final int map_container = 1510342656;
        public static final int quit = 1510342657;
        public static final int scroll = 1510342660;
        public static final int tip = 1510342662;
        public static final int userIcon = 1510342665;
    }
    public static final class layout {
        public static final int location_share_activity = 1510146048;
        public static final int share_gallery_item = 1510146049;
    }
    public static final class string {
        public static final int cancel = 1510211584;
        public static final int confirm = 1510211585;
        public static final int confirm_stop_share = 1510211586;
        public static final int loation_i_am_is_sharing = 1510211587;
        public static final int loation_people_sharing = 1510211588;
        public static final int location_first_quit_hint_msg = 1510211589;
        public static final int share_description_back = 1510211590;
        public static final int share_description_head_image = 1510211591;
        public static final int share_description_location = 1510211592;
        public static final int share_description_quit = 1510211593;
        public static final int share_location = 1510211594;
        public static final int share_location_no_network = 1510211595;
        public static final int stop_share_tip = 1510211596;
        public static final int tips_location_share_error = 1510211597;
    }
}
