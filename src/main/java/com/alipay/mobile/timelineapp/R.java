package com.alipay.mobile.timelineapp;

public final class R {

    public static final class color {
        public static final int button_select = 480575488;
        public static final int footer_bg = 480575489;
        public static final int header_divider = 480575490;
        public static final int transparent = 480575491;
    }

    public static final class dimen {
        public static final int listview_footer_height_normal = 480641024;
        public static final int listview_footer_text_size = 480641025;
        public static final int recycleview_footer_space = 480641026;
    }

    public static final class drawable {
        public static final int friend_feeds_publised = 480378880;
        public static final int header_unread_back = 480378881;
        public static final int header_unread_point_back = 480378882;
    }

    public static final class id {
        public static final int click_unread = 480706571;
        public static final int footer_empty_view = 480706570;
        public static final int footer_end_view_line_left = 480706568;
        public static final int footer_end_view_line_right = 480706569;
        public static final int friendfeeds_list = 480706562;
        public static final int friendfeeds_title_bar = 480706561;
        public static final int header_unread_text = 480706573;
        public static final int life_edit_rl = 480706560;
        public static final int list_end_has_more = 480706565;
        public static final int list_end_has_no_more = 480706566;
        public static final int list_more_default = 480706564;
        public static final int list_more_loading = 480706563;
        public static final int unread_rl = 480706572;
        public static final int view_end_text_view = 480706567;
    }

    public static final class layout {
        public static final int activity_new_friend_feeds = 480444416;
        public static final int card_list_foot = 480444417;
        public static final int friendfeeds_activity = 480444418;
        public static final int header_unread = 480444419;
    }

    public static final class string {
        public static final int friend_feeds_title = 480509952;
        public static final int have_new_message = 480509953;
        public static final int home_list_footer_view_end = 480509954;
        public static final int home_list_footer_view_has_more = 480509955;
        public static final int i_know = 480509956;
        public static final int published_lifetrace_success_toast = 480509957;
        public static final int reject_tips_m1 = 480509958;
        public static final int tallk_back_published_icon = 480509959;
    }
}
