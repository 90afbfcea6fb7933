package com.alipay.android.phone.messageboxapp;

public final class R {

    public static final class string {
        public static final int add_subscribe_tips = 484769792;
        public static final int alert_cancel = 484769793;
        public static final int alert_ok = 484769794;
        public static final int alipay_bill_notice = 484769795;
        public static final int alipay_sys_notice = 484769796;
        public static final int card_description = 484769830;
        public static final int clear = 484769797;
        public static final int clear_all = 484769798;
        public static final int clear_message_already = 484769799;
        public static final int clear_message_tips = 484769800;
        public static final int clear_messages = 484769801;
        public static final int clear_trade_messages = 484769802;
        public static final int coupon_message = 484769831;
        public static final int coupon_message_notice = 484769803;
        public static final int delete = 484769804;
        public static final int empty_tips = 484769805;
        public static final int empty_trade = 484769806;
        public static final int error_tips = 484769807;
        public static final int expire_messgae = 484769832;
        public static final int fail_view_load_more = 484769833;
        public static final int introduce = 484769808;
        public static final int invalid_url = 484769834;
        public static final int list_footer_view_end = 484769809;
        public static final int message_center = 484769810;
        public static final int message_manager = 484769811;
        public static final int message_manager_empty_long_click = 484769812;
        public static final int message_manager_empty_subtips = 484769813;
        public static final int message_manager_empty_tips = 484769814;
        public static final int message_manager_empty_un_subscribe = 484769815;
        public static final int message_manager_tips = 484769816;
        public static final int no_longer_accept = 484769817;
        public static final int old_msg_tips = 484769818;
        public static final int pay_message = 484769819;
        public static final int remind_manage_hint = 484769820;
        public static final int remind_notice = 484769821;
        public static final int remind_setting_badge_style_closed_desc = 484769822;
        public static final int remind_setting_badge_style_opened_desc = 484769823;
        public static final int remind_setting_switch_title = 484769824;
        public static final int set_description = 484769825;
        public static final int setting = 484769826;
        public static final int subscribe_again = 484769827;
        public static final int trade_mesage = 484769828;
        public static final int trade_message_no_arrow = 484769835;
        public static final int unsubscribe_tips = 484769829;
    }

    public static final class style {
        public static final int AppBaseTheme = 484966400;
        public static final int AppTheme = 484966401;
        public static final int settingButtonStyle = 484966402;
    }

    public static final class styleable {
        public static final int[] SettingHeaderView = {R.attr.icon, R.attr.title, R.attr.desc};
        public static final int SettingHeaderView_desc = 2;
        public static final int SettingHeaderView_icon = 0;
        public static final int SettingHeaderView_title = 1;
    }

    public static final class anim {
        public static final int sub_menu_zoom_in = 484704256;
        public static final int sub_menu_zoom_out = 484704257;

        public anim() {
        }
    }

    public static final class attr {
        public static final int desc = 484507650;
        public static final int icon = 484507648;
        public static final int title = 484507649;

        public attr() {
        }
    }

    public static final class color {
        public static final int bg_item = 484835328;
        public static final int important_text_color = 484835329;
        public static final int msg_header_action_color = 484835330;
        public static final int msg_header_time_in_header_gray = 484835331;
        public static final int msg_item_pressed = 484835332;
        public static final int pay_page_bg = 484835333;
        public static final int processing_text_color = 484835334;
        public static final int remind_time_text_gray = 484835335;
        public static final int remind_time_text_white = 484835336;
        public static final int success_text_color = 484835337;

        public color() {
        }
    }

    public static final class dimen {
        public static final int card_radius = 484900864;
        public static final int loading_view_height = 484900865;
        public static final int logo_size = 484900866;
        public static final int remind_time_text_size = 484900867;
        public static final int sub_menu_item_height = 484900868;
    }

    public static final class drawable {
        public static final int mb_right_default_icon = 484573184;
        public static final int menu_icon = 484573185;
        public static final int menu_item_bg_normal = 484573186;
        public static final int menu_item_bg_pressed = 484573187;
        public static final int menu_item_divider = 484573188;
        public static final int menu_item_selector = 484573189;
        public static final int msg_ad_default = 484573190;
        public static final int msg_bill = 484573191;
        public static final int msg_center = 484573192;
        public static final int msg_item_bg = 484573193;
        public static final int msg_item_bottomcornors_selector = 484573194;
        public static final int msg_item_topcornors_selector = 484573195;
        public static final int msg_item_topcornors_selector_darkbg = 484573196;
        public static final int msgbox_item_bg = 484573197;
        public static final int msgbox_item_normal_bg = 484573198;
        public static final int msgbox_item_normal_darkbg = 484573199;
        public static final int msgbox_item_pressed_bottomcorners_bg = 484573200;
        public static final int msgbox_item_pressed_topcorners_bg = 484573201;
        public static final int remind_old_tips_bg = 484573202;
        public static final int remind_time_bg = 484573203;
        public static final int service_reminder_default = 484573204;
        public static final int setting_btn_selector = 484573205;
        public static final int setting_page_button_selector = 484573206;
        public static final int setting_page_button_text_selector = 484573207;
        public static final int sub_menu_popwin_bg = 484573208;
        public static final int subscribe_1 = 484573209;
        public static final int subscribe_2 = 484573210;
        public static final int subscribe_3 = 484573211;
        public static final int table_arrow = 484573212;
        public static final int unsubscribe_guide = 484573213;

        public drawable() {
        }
    }

    public static final class id {
        public static final int alv_desc = 485031978;
        public static final int alv_red_dot_style_desc = 485031945;
        public static final int btn_clear_messages = 485031946;
        public static final int divider_under_header = 485031974;
        public static final int empty_view = 485031942;
        public static final int empty_view_stub = 485031939;
        public static final int entrance = 485031975;
        public static final int iv_circle_logo = 485031967;
        public static final int iv_header_action_arrow = 485031971;
        public static final int iv_icon = 485031976;
        public static final int iv_logo = 485031954;
        public static final int layout_detail_container = 485031936;
        public static final int layout_item_content_BN = 485031958;
        public static final int list_view = 485031938;
        public static final int ll_card_body_container = 485031965;
        public static final int ll_header_action_container = 485031969;
        public static final int ll_header_right_container = 485031968;
        public static final int ll_logo_container = 485031966;
        public static final int ll_outer_timer_container = 485031964;
        public static final int ll_time_in_header_container = 485031972;
        public static final int manage = 485031943;
        public static final int menu_bar = 485031959;
        public static final int menu_icon = 485031950;
        public static final int menu_name = 485031949;
        public static final int menu_view_stub = 485031940;
        public static final int padding = 485031948;
        public static final int push_switch_layout = 485031960;
        public static final int rl_old_tips_container = 485031951;
        public static final int settingTitleBar = 485031941;
        public static final int sli_red_dot_style = 485031944;
        public static final int switch_layout = 485031947;
        public static final int switch_table_view = 485031961;
        public static final int switch_tips = 485031962;
        public static final int titleBar = 485031937;
        public static final int tv_header_action_text = 485031970;
        public static final int tv_header_layout = 485031953;
        public static final int tv_header_time_in_header = 485031973;
        public static final int tv_name = 485031956;
        public static final int tv_old_msg_tips = 485031952;
        public static final int tv_status = 485031955;
        public static final int tv_time = 485031957;
        public static final int tv_title = 485031977;
        public static final int view_end_text_view = 485031963;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_list = 484638720;
        public static final int activity_msg_manager = 484638721;
        public static final int activity_remind_setting = 484638722;
        public static final int activity_service_reminder = 484638723;
        public static final int activity_trade_setting = 484638724;
        public static final int empty_layout = 484638725;
        public static final int guide_unsubscribe = 484638726;
        public static final int item_list_foot = 484638727;
        public static final int item_menu = 484638728;
        public static final int item_section_service_reminder = 484638729;
        public static final int item_service_reminder = 484638730;
        public static final int item_sub_menu = 484638731;
        public static final int layout_menubar = 484638732;
        public static final int layout_switch = 484638733;
        public static final int list_footer_no_more = 484638734;
        public static final int menu_bar_devider = 484638735;
        public static final int msgbox_list_item_birdnest = 484638736;
        public static final int setting_header_view = 484638737;
        public static final int trade_list_item_birdnest = 484638738;
        public static final int unsubscribe_list_header = 484638739;

        public layout() {
        }
    }
}
