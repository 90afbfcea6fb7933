/*
 * Declares 464 named int constants, grouped into six nested holder classes: colors, dimensions,
 * drawables, view ids, layouts and strings. Each nested class gives all its values one shared
 * upper 16 bits, and no other nested class uses those bits. As a result, a value shows which group
 * it belongs to, and no two constants in the file share a value. There is no state, no method and
 * no required call order; callers only read fields. Every field is static final with a constant
 * initializer, so the compiler copies each value into any class that reads it.
 */
package com.alipay.android.phone.wallet.profileapp;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. No
 * instance is ever needed, because every member here, the nested classes included, is static.
 * Callers reach a value through two levels of qualification: for example,
 * ProfileAppResources.IdResources.tv_name yields 0x20C70006.
 */
public final class ProfileAppResources {

    /**
     * Holds twenty-nine color constants. Their values run from 0x20C50000 to 0x20C5001c in
     * declaration order, with no gaps and no repeats, and each line is one more than the line
     * above.
     */
    public static final class ColorResources {
        /**
         * The prefix 0x20C5 appears only in this group, so an int between 0x20C50000 and
         * 0x20C5001c found elsewhere maps back to exactly one name below. These are compile-time
         * constants, so a changed value reaches other classes only when they are recompiled; a
         * class built against the old number keeps using it.
         */
        public static final int blacklist_bg = 0x20C50000;
        public static final int card_list_bg = 0x20C50001;
        /**
         * StringResources also declares change_head_img_tip, with the different value 0x20C4000e.
         * If both nested classes are statically imported, a bare reference to this name fails to
         * compile until it is qualified.
         */
        public static final int change_head_img_tip = 0x20C50002;
        public static final int colorRed = 0x20C50003;
        public static final int colorWhite = 0x20C50004;
        public static final int friend_desc_bg_normal = 0x20C50005;
        public static final int friend_desc_text_color = 0x20C50006;
        public static final int friend_send_fail_bg = 0x20C50007;
        public static final int line_division = 0x20C50008;
        public static final int privacy_hint_text_color = 0x20C50009;
        public static final int profile_black = 0x20C5000a;
        public static final int profile_custom_btn_bg = 0x20C5000b;
        public static final int profile_custom_btn_normal_color = 0x20C5000c;
        public static final int profile_custom_text_color = 0x20C5000d;
        /**
         * profile_default_click_color (0x20C5000e) and profile_default_item_color (0x20C5000f) are
         * adjacent but separate values. Swapping one name for the other still compiles and just
         * yields the neighbouring int.
         */
        public static final int profile_default_click_color = 0x20C5000e;
        public static final int profile_default_item_color = 0x20C5000f;
        public static final int profile_devider = 0x20C50010;
        public static final int profile_reply = 0x20C50011;
        public static final int profile_signature = 0x20C50012;
        public static final int profile_social_info_bottom = 0x20C50013;
        public static final int profile_social_info_left = 0x20C50014;
        public static final int profile_social_info_right = 0x20C50015;
        public static final int profile_space = 0x20C50016;
        public static final int profile_white_bg = 0x20C50017;
        public static final int text_light_black = 0x20C50018;
        public static final int text_profile_left_color = 0x20C50019;
        public static final int text_profile_right_color = 0x20C5001a;
        public static final int upload_head_img_src = 0x20C5001b;
        /**
         * This is the highest color value, 0x20C5001c, which is 28 above 0x20C50000 and matches
         * the twenty-nine lines of this group counted from zero.
         */
        public static final int video_time_color = 0x20C5001c;
    }

    /**
     * Holds eighteen dimension constants under the prefix 0x20C6. They run from 0x20C60000 to
     * 0x20C60011 in declaration order, one apart, with nothing skipped or repeated.
     */
    public static final class DimenResources {
        /**
         * This is the lowest dimension value, 0x20C60000. Each following line adds one, so the
         * fourth entry, profile_card_padding_small, is 0x20C60000 + 3 = 0x20C60003.
         */
        public static final int grid_view_head_icon = 0x20C60000;
        public static final int profile_card_padding_bottom = 0x20C60001;
        public static final int profile_card_padding_large = 0x20C60002;
        public static final int profile_card_padding_small = 0x20C60003;
        public static final int profile_card_title = 0x20C60004;
        public static final int profile_interest_margin_bottom = 0x20C60005;
        public static final int profile_interest_margin_right = 0x20C60006;
        public static final int profile_menu_padding_big = 0x20C60007;
        public static final int profile_menu_padding_bottom = 0x20C60008;
        public static final int profile_menu_padding_small = 0x20C60009;
        public static final int profile_menu_padding_top = 0x20C6000a;
        public static final int profile_phone_marginright = 0x20C6000b;
        public static final int profile_socialinfo = 0x20C6000c;
        public static final int profile_space_height = 0x20C6000d;
        public static final int profile_tinygoals_icon_borderW = 0x20C6000e;
        public static final int profile_tinygoals_icon_marginR = 0x20C6000f;
        public static final int profile_tinygoals_icon_size = 0x20C60010;
        /**
         * This is the highest dimension value. Its low half, 0x0011, equals 17, one less than the
         * eighteen entries.
         */
        public static final int profile_tinygoals_star_marginL = 0x20C60011;
    }

    /**
     * Holds forty-five drawable constants under the prefix 0x20C2. Every value from 0x20C20000 to
     * 0x20C2002c is used exactly once. Unlike the color, dimension, layout and string groups,
     * declaration order here does not follow value order for two entries. The constant's position
     * in the list therefore cannot be used to predict its value.
     */
    public static final class DrawableResources {
        /**
         * This is the first and lowest drawable value. The lines from here down to
         * profile_round_corner_bg climb by one each, reaching 0x20C20018 after twenty-five
         * entries.
         */
        public static final int arrow_right = 0x20C20000;
        public static final int bg_push_msg_btn = 0x20C20001;
        public static final int bg_push_msg_btn_clicked = 0x20C20002;
        public static final int blacklist_warning_bg = 0x20C20003;
        public static final int blue_button_selector = 0x20C20004;
        public static final int blue_stroke_button_selector = 0x20C20005;
        public static final int default_account_icon = 0x20C20006;
        public static final int edit_nick = 0x20C20007;
        public static final int icon_enterprise = 0x20C20008;
        public static final int interest_bg = 0x20C20009;
        public static final int more_for_card = 0x20C2000a;
        public static final int profile_add_friend_fail_bg = 0x20C2000b;
        public static final int profile_add_friend_has_send_bg = 0x20C2000c;
        public static final int profile_add_info = 0x20C2000d;
        public static final int profile_edit_info = 0x20C2000e;
        public static final int profile_friendscard_more = 0x20C2000f;
        public static final int profile_item_selector = 0x20C20010;
        public static final int profile_list_empty_icon = 0x20C20011;
        public static final int profile_menu_custom_add_friend_bg = 0x20C20012;
        public static final int profile_menu_custom_btn_selector = 0x20C20013;
        public static final int profile_menu_transfer_selector = 0x20C20014;
        public static final int profile_mutual_friend_bg = 0x20C20015;
        public static final int profile_not_public = 0x20C20016;
        public static final int profile_phone = 0x20C20017;
        public static final int profile_round_corner_bg = 0x20C20018;
        /**
         * This value breaks the run. The line above holds 0x20C20018 and the line below holds
         * 0x20C20019, while this one is 0x20C2002b, the second-highest value in the group. Code
         * that reads neighbours or counts positions to find a value gets the wrong drawable here.
         */
        public static final int profile_tinygoals_default = 0x20C2002b;
        /**
         * The run resumes here at 0x20C20019, directly after profile_round_corner_bg's 0x20C20018,
         * as if the line above were not there.
         */
        public static final int published_icon = 0x20C20019;
        public static final int remark_name_bubble = 0x20C2001a;
        public static final int selector_change_remarkname_button = 0x20C2001b;
        public static final int selector_header = 0x20C2001c;
        public static final int setting_red_btn_selector = 0x20C2001d;
        public static final int setting_red_btn_test_selector = 0x20C2001e;
        public static final int stage_bubble_tips_bg = 0x20C2001f;
        /**
         * This is the group's highest value, 0x20C2002c, even though it sits in the middle of the
         * list. The line above ends at 0x20C2001f and the line below continues at 0x20C20020.
         */
        public static final int stage_entry_default = 0x20C2002c;
        public static final int tf_default_item_selector = 0x20C20020;
        public static final int tick = 0x20C20021;
        public static final int tinygoals_card_star_sel = 0x20C20022;
        public static final int titlebar_bg = 0x20C20023;
        public static final int titlebar_clear_bg = 0x20C20024;
        public static final int titlebar_pinned_bg = 0x20C20025;
        public static final int up_head = 0x20C20026;
        public static final int user_grade_bojin = 0x20C20027;
        public static final int user_grade_dazhong = 0x20C20028;
        public static final int user_grade_huangjin = 0x20C20029;
        /**
         * This is the last line of the group but not its highest value. It holds 0x20C2002a, while
         * profile_tinygoals_default (0x2b) and stage_entry_default (0x2c) are larger.
         */
        public static final int user_grade_zuanshi = 0x20C2002a;
    }

    /**
     * Holds 140 view-id constants under the prefix 0x20C7. Every value from 0x20C70000 to
     * 0x20C7008b appears exactly once, but declaration order is unrelated to value order, so a
     * constant's position says nothing about its number. Because the values are distinct
     * compile-time constants, any set of them can serve as case labels in one switch; Java would
     * reject a duplicate label at compile time.
     */
    public static final class IdResources {
        /**
         * The first line here holds a mid-range value, 0x20C7004c, while the group's lowest,
         * 0x20C70000, is declared much further down as tag_for_item_parent.
         */
        public static final int accept_friend_layout = 0x20C7004c;
        /**
         * addPhoneNumLayout comes before add_me_need_verify because 'P' sorts before '_' in
         * character order. The values do not follow this order: 0x6d here and 0x55 below.
         */
        public static final int addPhoneNumLayout = 0x20C7006d;
        public static final int add_me_need_verify = 0x20C70055;
        public static final int black_error_page = 0x20C70050;
        public static final int blacklist = 0x20C7004f;
        public static final int bt_set = 0x20C70069;
        public static final int bt_set_phoneNo = 0x20C70070;
        public static final int bt_stop_zhicode = 0x20C70074;
        public static final int btn_gen_zhicode = 0x20C70076;
        public static final int cannot_see_my_real_name = 0x20C70057;
        public static final int content_view = 0x20C70018;
        /**
         * This is a view id, 0x20C70003. StringResources.delete is a different int, 0x20C4001a, so
         * the qualifying class decides which value a reference gets.
         */
        public static final int delete = 0x20C70003;
        public static final int devider_desc = 0x20C70043;
        public static final int devider_lable = 0x20C7003f;
        public static final int devider_phone = 0x20C7003b;
        public static final int empty_view = 0x20C7000f;
        public static final int error_layout = 0x20C70065;
        public static final int error_page = 0x20C70051;
        public static final int fl_right_contailner = 0x20C70089;
        public static final int footer_end_view_line = 0x20C7000c;
        public static final int footer_end_view_line_left = 0x20C7000d;
        public static final int footer_end_view_line_right = 0x20C7000e;
        /**
         * gv_member (0x20C70053) and gv_members on the next line (0x20C7008a) differ by one letter
         * and far apart in value. Using the wrong one compiles without complaint and refers to a
         * different id.
         */
        public static final int gv_member = 0x20C70053;
        public static final int gv_members = 0x20C7008a;
        /**
         * grid_item_root is declared after the two gv_ entries, so the list is not strictly
         * ordered by name either. Its value, 0x20C70001, is the second-lowest in the group.
         */
        public static final int grid_item_root = 0x20C70001;
        public static final int header_click = 0x20C70032;
        public static final int header_tips_image = 0x20C70035;
        public static final int header_user_image = 0x20C70033;
        public static final int hd_headimg_tip = 0x20C70021;
        public static final int ic_delete = 0x20C7001f;
        public static final int icon = 0x20C70002;
        public static final int iv_bg = 0x20C70024;
        public static final int iv_gender = 0x20C7002a;
        public static final int iv_icon = 0x20C70005;
        public static final int iv_menu = 0x20C70012;
        public static final int iv_usergrade = 0x20C70028;
        /**
         * This single-word name holds 0x20C70077, which is unrelated to item_icon (0x14),
         * item_title (0x15) and item_starGroup (0x16) declared just below.
         */
        public static final int item = 0x20C70077;
        public static final int item_icon = 0x20C70014;
        public static final int item_starGroup = 0x20C70016;
        public static final int item_title = 0x20C70015;
        public static final int layout_has_no_zhicode = 0x20C70075;
        public static final int layout_has_zhicode = 0x20C70072;
        public static final int list_end_has_no_more = 0x20C7000a;
        public static final int list_has_nothing = 0x20C70008;
        public static final int list_more_loading = 0x20C70007;
        public static final int list_request_message = 0x20C7002f;
        public static final int ll_accept_friend = 0x20C7002e;
        public static final int ll_menu1 = 0x20C70022;
        public static final int ll_menu2 = 0x20C70023;
        public static final int ll_name_gender = 0x20C70029;
        public static final int ll_phone_holder = 0x20C7003d;
        public static final int ll_reply = 0x20C7002d;
        /**
         * lv is 0x20C70013 and lv_soical_info is 0x20C70047. Besides the shared start of their
         * names, nothing links the two values.
         */
        public static final int lv = 0x20C70013;
        public static final int lv_soical_info = 0x20C70047;
        public static final int message_item = 0x20C70049;
        public static final int name = 0x20C70004;
        public static final int pager = 0x20C7007b;
        public static final int phone_num_add_title = 0x20C7006b;
        /**
         * This view id, 0x20C70054, shares its name with StringResources.privacy_policy, which
         * holds 0x20C40043.
         */
        public static final int privacy_policy = 0x20C70054;
        public static final int profile_feed_list_has_more = 0x20C70009;
        public static final int profile_feed_list_no_more = 0x20C7000b;
        public static final int public_friend_hint = 0x20C70061;
        public static final int public_my_real_name = 0x20C70056;
        public static final int published_content = 0x20C70034;
        public static final int publishend_empty_view = 0x20C70031;
        public static final int recBirthdayRemind = 0x20C70062;
        public static final int recBirthdayRemindTip = 0x20C70063;
        public static final int remardDesc = 0x20C70071;
        public static final int remarkNameEdit = 0x20C70066;
        public static final int remarkinfo_container = 0x20C70036;
        public static final int rl_remark_desc = 0x20C70042;
        public static final int rl_remark_lable = 0x20C7003e;
        public static final int rl_remark_phones = 0x20C7003a;
        public static final int rl_remark_title = 0x20C70038;
        public static final int rl_use_contact_name = 0x20C70067;
        public static final int rl_use_contact_phoneNo = 0x20C7006e;
        public static final int rt_hide_realname = 0x20C7004b;
        public static final int rtv_show_moments_stranger = 0x20C7005b;
        public static final int search_me_by_alipay_account = 0x20C7005c;
        public static final int search_me_by_phone_num = 0x20C7005d;
        /**
         * The set_ entries hold the consecutive values 0x7c through 0x85, but their declaration
         * order is by name. For example, set_addBlack is 0x83 while set_remarkName, declared
         * further down, is 0x7c, the lowest of the block.
         */
        public static final int set_addBlack = 0x20C70083;
        public static final int set_delete = 0x20C70085;
        public static final int set_notAllowWatchMyDynamic = 0x20C70081;
        public static final int set_notAllowWatchMyRealName = 0x20C70080;
        public static final int set_notWatchHisDynamic = 0x20C70082;
        public static final int set_recommend2Friend = 0x20C7007d;
        public static final int set_remarkName = 0x20C7007c;
        public static final int set_report = 0x20C70084;
        public static final int set_setStar = 0x20C7007f;
        public static final int set_tag_tableView = 0x20C7006a;
        public static final int set_transferRecord = 0x20C7007e;
        public static final int show_findme_hint = 0x20C7005e;
        public static final int socialinfo_container = 0x20C70046;
        public static final int space = 0x20C70037;
        public static final int space_view = 0x20C70058;
        public static final int stage_bubble_tips = 0x20C70026;
        public static final int stage_entry = 0x20C70025;
        /**
         * This view id, 0x20C70064, shares its name with StringResources.stop_my_zhi_code, which
         * holds 0x20C400b9.
         */
        public static final int stop_my_zhi_code = 0x20C70064;
        public static final int switchtabParentLayout = 0x20C70079;
        public static final int switchtab_three = 0x20C7007a;
        /**
         * This holds 0x20C70000, the lowest value in the id group. Its low half is zero, but the
         * whole int is not, like every constant in this file.
         */
        public static final int tag_for_item_parent = 0x20C70000;
        public static final int tinygoals_arrow = 0x20C7001c;
        public static final int tinygoals_card_banner = 0x20C7001d;
        public static final int tinygoals_cards = 0x20C7001e;
        public static final int tinygoals_empty_view = 0x20C70017;
        public static final int tinygoals_icons = 0x20C7001b;
        public static final int tinygoals_logo = 0x20C70019;
        public static final int tinygoals_title = 0x20C7001a;
        public static final int title_bar = 0x20C7004a;
        public static final int title_name = 0x20C70052;
        public static final int top_inputbox_divide = 0x20C7006c;
        public static final int tv_accept = 0x20C7004e;
        public static final int tv_black_waring = 0x20C7002c;
        public static final int tv_block_friend = 0x20C70060;
        public static final int tv_block_friends_moments = 0x20C7005a;
        public static final int tv_block_my_moments = 0x20C70059;
        public static final int tv_contact_name_hint = 0x20C70068;
        public static final int tv_contact_phoneNo_hint = 0x20C7006f;
        public static final int tv_desc = 0x20C70045;
        public static final int tv_desc_title = 0x20C70044;
        public static final int tv_empty = 0x20C70020;
        public static final int tv_first_char = 0x20C70078;
        /**
         * tv_hint holds 0x20C7008b, the highest id. With a low half of 0x8b = 139 counted from
         * zero, this matches the 140 entries of the group.
         */
        public static final int tv_hint = 0x20C7008b;
        public static final int tv_ignore = 0x20C7004d;
        public static final int tv_is_public_friend = 0x20C7005f;
        public static final int tv_lable_title = 0x20C70040;
        public static final int tv_lables = 0x20C70041;
        public static final int tv_left = 0x20C70086;
        public static final int tv_left_title = 0x20C70011;
        public static final int tv_myactivity_entry_title = 0x20C70010;
        public static final int tv_name = 0x20C70006;
        public static final int tv_phone = 0x20C7003c;
        public static final int tv_remark_title = 0x20C70039;
        public static final int tv_reply = 0x20C70030;
        public static final int tv_right = 0x20C70087;
        public static final int tv_right_2 = 0x20C70088;
        public static final int tv_show_more = 0x20C70048;
        public static final int tv_signature = 0x20C7002b;
        public static final int tv_zhi_code = 0x20C70073;
        /**
         * This is the last declared id but not the highest. It holds 0x20C70027, which sits
         * between stage_bubble_tips (0x26) and iv_usergrade (0x28).
         */
        public static final int upload_head_img_layout = 0x20C70027;
    }

    /**
     * Holds thirty-eight layout constants under the prefix 0x20C3. They run from 0x20C30000 to
     * 0x20C30025 in declaration order, each one above the last, with no gaps.
     */
    public static final class LayoutResources {
        public static final int account_grid_item = 0x20C30000;
        public static final int blacklist_item = 0x20C30001;
        public static final int card_list_foot = 0x20C30002;
        public static final int card_profile_my_activity_entry = 0x20C30003;
        public static final int card_profile_myconcern = 0x20C30004;
        public static final int card_profile_myconcern_item = 0x20C30005;
        public static final int card_profile_tinygoals_card_item = 0x20C30006;
        public static final int card_profile_tinygoals_entry = 0x20C30007;
        public static final int grid_view_item = 0x20C30008;
        /**
         * This entry is tenth in the list, index 9 counting from zero, so its value is 0x20C30000
         * + 9 = 0x20C30009. The headview_ entries that follow keep climbing by one through
         * 0x20C30011.
         */
        public static final int headview = 0x20C30009;
        public static final int headview_empty_feed = 0x20C3000a;
        public static final int headview_hd_headimg_tip = 0x20C3000b;
        public static final int headview_menus = 0x20C3000c;
        public static final int headview_name_icon = 0x20C3000d;
        public static final int headview_recored_my_life = 0x20C3000e;
        public static final int headview_remarkinfos = 0x20C3000f;
        public static final int headview_social_infos = 0x20C30010;
        public static final int headview_upload_head_img = 0x20C30011;
        public static final int interest_textview = 0x20C30012;
        public static final int item_friend_request_message = 0x20C30013;
        public static final int layout_add_friend = 0x20C30014;
        public static final int layout_blacklist = 0x20C30015;
        public static final int layout_flowtipview = 0x20C30016;
        public static final int layout_hide_real_name = 0x20C30017;
        public static final int layout_privacy = 0x20C30018;
        public static final int layout_profile = 0x20C30019;
        public static final int layout_set_remark_name = 0x20C3001a;
        public static final int layout_stop_zhicode = 0x20C3001b;
        public static final int msg_subscribe_item = 0x20C3001c;
        public static final int profile_firstchar_dialog_layout = 0x20C3001d;
        public static final int profile_friends = 0x20C3001e;
        public static final int profile_phone_devider = 0x20C3001f;
        public static final int profile_phone_item = 0x20C30020;
        public static final int profile_setting = 0x20C30021;
        public static final int profile_social_info_item = 0x20C30022;
        public static final int profile_social_info_item_interest = 0x20C30023;
        public static final int profile_social_info_space_item = 0x20C30024;
        /**
         * This is the highest layout value, 0x20C30025, whose low half of 37 matches thirty-eight
         * entries counted from zero.
         */
        public static final int selectedmembers_layout = 0x20C30025;
    }

    /**
     * Holds 194 string constants under the prefix 0x20C4. Values climb by one per line from
     * 0x20C40000 to 0x20C400c1, so any entry's value is 0x20C40000 plus its zero-based position.
     * For example, delete is the 27th line, position 26 = 0x1a, giving 0x20C4001a.
     */
    public static final class StringResources {
        /**
         * This is the lowest string value, 0x20C40000, at position zero.
         */
        public static final int accessibility_set_remark_info = 0x20C40000;
        public static final int add = 0x20C40001;
        public static final int add_friend_check = 0x20C40002;
        public static final int add_friend_sucess = 0x20C40003;
        public static final int add_to_blacklist = 0x20C40004;
        public static final int birthday_remind = 0x20C40005;
        public static final int birthday_remind_close_tip = 0x20C40006;
        public static final int birthday_remind_close_toast = 0x20C40007;
        public static final int birthday_remind_open_tip = 0x20C40008;
        public static final int birthday_remind_open_toast = 0x20C40009;
        public static final int by = 0x20C4000a;
        /**
         * cancel (0x20C4000b) and cancel_without_i18n (0x20C4000c) are two separate values, so
         * each name yields its own int.
         */
        public static final int cancel = 0x20C4000b;
        public static final int cancel_without_i18n = 0x20C4000c;
        public static final int cannot_see_my_realname = 0x20C4000d;
        public static final int change_head_img_tip = 0x20C4000e;
        public static final int close_cannot_findyou_by_email_phone_username = 0x20C4000f;
        public static final int close_searchme_by_email_alert_msg = 0x20C40010;
        public static final int close_searchme_by_phone_alert_msg = 0x20C40011;
        public static final int cn = 0x20C40012;
        public static final int complete = 0x20C40013;
        public static final int confirm = 0x20C40014;
        public static final int confirm_close = 0x20C40015;
        public static final int contacts_blacklist = 0x20C40016;
        public static final int context_menu_op_copy = 0x20C40017;
        public static final int copy_success = 0x20C40018;
        public static final int current_zhicode = 0x20C40019;
        /**
         * This string constant, 0x20C4001a, is separate from the view id IdResources.delete,
         * 0x20C70003.
         */
        public static final int delete = 0x20C4001a;
        public static final int delete_alert = 0x20C4001b;
        public static final int desc_add = 0x20C4001c;
        public static final int desc_delete = 0x20C4001d;
        public static final int donot_show_my_realname = 0x20C4001e;
        public static final int email_ = 0x20C4001f;
        public static final int exit_confirm_msg = 0x20C40020;
        public static final int find_me_byaliaccount = 0x20C40021;
        public static final int find_me_byphonenumber = 0x20C40022;
        public static final int gen_zhicode_tip = 0x20C40023;
        /**
         * has_cancel_star_friend and has_set_to_star_friend are consecutive values, 0x20C40024 and
         * 0x20C40025. Swapping the names yields the neighbouring int.
         */
        public static final int has_cancel_star_friend = 0x20C40024;
        public static final int has_set_to_star_friend = 0x20C40025;
        public static final int her = 0x20C40026;
        public static final int him = 0x20C40027;
        public static final int hind_myname = 0x20C40028;
        public static final int it = 0x20C40029;
        public static final int jn = 0x20C4002a;
        public static final int jx = 0x20C4002b;
        public static final int mj = 0x20C4002c;
        public static final int moments_mgm_block_friend = 0x20C4002d;
        public static final int moments_mgm_block_friends_moments_hint = 0x20C4002e;
        public static final int moments_mgm_block_moments = 0x20C4002f;
        public static final int moments_mgm_block_moments_title = 0x20C40030;
        public static final int moments_mgm_block_my_moments_hint = 0x20C40031;
        public static final int moments_mgm_block_person = 0x20C40032;
        public static final int moments_mgm_block_person_title = 0x20C40033;
        public static final int moments_mgm_not_public_friends_hint = 0x20C40034;
        public static final int moments_mgm_show_ten_moments_to_stranger = 0x20C40035;
        public static final int moments_push_msg = 0x20C40036;
        public static final int moments_subscribed_msg = 0x20C40037;
        public static final int nick_not_set = 0x20C40038;
        public static final int no_lable_tip = 0x20C40039;
        public static final int no_zhicode_yet = 0x20C4003a;
        public static final int not_save = 0x20C4003b;
        public static final int operation_failed = 0x20C4003c;
        public static final int operation_success = 0x20C4003d;
        public static final int phone_ = 0x20C4003e;
        public static final int privacy = 0x20C4003f;
        public static final int privacy_done = 0x20C40040;
        public static final int privacy_filtered_friend = 0x20C40041;
        public static final int privacy_is_public = 0x20C40042;
        /**
         * This string is 0x20C40043; IdResources.privacy_policy is the different int 0x20C70054.
         * The position rule holds here: this is line offset 67 from the first string entry, and 67
         * = 0x43.
         */
        public static final int privacy_policy = 0x20C40043;
        public static final int privacy_public_friend_close_hint = 0x20C40044;
        public static final int privacy_public_friend_open_hint = 0x20C40045;
        public static final int privacy_public_my_real_name = 0x20C40046;
        public static final int privacy_public_real_name = 0x20C40047;
        public static final int private_msg_entry = 0x20C40048;
        public static final int private_msg_tips_from = 0x20C40049;
        public static final int profile_accept = 0x20C4004a;
        public static final int profile_add_friend = 0x20C4004b;
        public static final int profile_add_info = 0x20C4004c;
        public static final int profile_age = 0x20C4004d;
        public static final int profile_alipay_account = 0x20C4004e;
        public static final int profile_area = 0x20C4004f;
        public static final int profile_blacklist_empty = 0x20C40050;
        public static final int profile_block_notice_friends = 0x20C40051;
        public static final int profile_call = 0x20C40052;
        public static final int profile_check = 0x20C40053;
        public static final int profile_check_alert = 0x20C40054;
        public static final int profile_complete_info = 0x20C40055;
        public static final int profile_confirm = 0x20C40056;
        public static final int profile_constellation = 0x20C40057;
        public static final int profile_desc = 0x20C40058;
        public static final int profile_desc_bg = 0x20C40059;
        public static final int profile_desc_icon = 0x20C4005a;
        public static final int profile_dialog_btn_chat = 0x20C4005b;
        public static final int profile_dialog_btn_msg = 0x20C4005c;
        public static final int profile_dialog_btn_setting = 0x20C4005d;
        public static final int profile_edit_info = 0x20C4005e;
        public static final int profile_externalcard_not_public = 0x20C4005f;
        public static final int profile_externalcard_public = 0x20C40060;
        public static final int profile_fof_tab_all = 0x20C40061;
        public static final int profile_fof_tab_common = 0x20C40062;
        public static final int profile_fof_tab_recommend = 0x20C40063;
        public static final int profile_fold = 0x20C40064;
        public static final int profile_friend_request = 0x20C40065;
        public static final int profile_from = 0x20C40066;
        /**
         * The three gender entries profile_gender_f, profile_gender_m and profile_gender_unknown
         * take the consecutive values 0x67, 0x68 and 0x69.
         */
        public static final int profile_gender_f = 0x20C40067;
        public static final int profile_gender_m = 0x20C40068;
        public static final int profile_gender_unknown = 0x20C40069;
        public static final int profile_go_back = 0x20C4006a;
        public static final int profile_group_nickname = 0x20C4006b;
        public static final int profile_has_hide = 0x20C4006c;
        public static final int profile_has_no_feed_others = 0x20C4006d;
        public static final int profile_has_no_feed_self_new = 0x20C4006e;
        public static final int profile_has_sent_friend = 0x20C4006f;
        public static final int profile_height = 0x20C40070;
        public static final int profile_her = 0x20C40071;
        public static final int profile_hide_partial_friends = 0x20C40072;
        public static final int profile_his = 0x20C40073;
        public static final int profile_igore = 0x20C40074;
        public static final int profile_income = 0x20C40075;
        public static final int profile_interest = 0x20C40076;
        public static final int profile_lable = 0x20C40077;
        public static final int profile_list_footer_view_end = 0x20C40078;
        public static final int profile_list_footer_view_stranger_end = 0x20C40079;
        public static final int profile_menu_send_message = 0x20C4007a;
        public static final int profile_menu_setting = 0x20C4007b;
        public static final int profile_menu_transfer = 0x20C4007c;
        public static final int profile_nickname = 0x20C4007d;
        /**
         * profile_phone_num (0x20C4007e) and profile_phone_nums (0x20C4007f) differ only by a
         * trailing letter. They are adjacent, distinct values.
         */
        public static final int profile_phone_num = 0x20C4007e;
        public static final int profile_phone_nums = 0x20C4007f;
        public static final int profile_profession = 0x20C40080;
        public static final int profile_pull_up = 0x20C40081;
        public static final int profile_real_name = 0x20C40082;
        public static final int profile_remark_title = 0x20C40083;
        public static final int profile_reply_friend = 0x20C40084;
        public static final int profile_set_bg_success = 0x20C40085;
        public static final int profile_setbg = 0x20C40086;
        public static final int profile_setting_tip = 0x20C40087;
        public static final int profile_setting_title = 0x20C40088;
        public static final int profile_show_more = 0x20C40089;
        public static final int profile_ta = 0x20C4008a;
        public static final int profile_unreal_name = 0x20C4008b;
        public static final int profile_weight = 0x20C4008c;
        public static final int profile_write_signature = 0x20C4008d;
        public static final int profile_zhima_creadit = 0x20C4008e;
        public static final int public_my_real_name_to_someone = 0x20C4008f;
        public static final int public_my_real_name_to_someone_hint = 0x20C40090;
        public static final int public_my_real_name_to_someone_title = 0x20C40091;
        public static final int recommend_change_head_tip = 0x20C40092;
        public static final int recommend_change_head_tip_desc = 0x20C40093;
        public static final int recommend_success = 0x20C40094;
        public static final int remard_desc_hint = 0x20C40095;
        public static final int remard_desc_title = 0x20C40096;
        public static final int remark_info = 0x20C40097;
        public static final int remark_name = 0x20C40098;
        public static final int remark_phone_numbers = 0x20C40099;
        public static final int remark_phone_numbers_add_hint = 0x20C4009a;
        public static final int remove_from_blacklist = 0x20C4009b;
        public static final int remove_from_blacklist_fail = 0x20C4009c;
        public static final int reply = 0x20C4009d;
        /**
         * request_fail is at position 158 = 0x9e, giving 0x20C4009e. This matches the one-per-line
         * rule two-thirds of the way through the group.
         */
        public static final int request_fail = 0x20C4009e;
        public static final int save = 0x20C4009f;
        public static final int save_change_edit = 0x20C400a0;
        public static final int save_to_phone = 0x20C400a1;
        public static final int send_fail = 0x20C400a2;
        public static final int send_life_message_m1 = 0x20C400a3;
        public static final int send_private_desc = 0x20C400a4;
        public static final int set = 0x20C400a5;
        public static final int set_contact_name_to = 0x20C400a6;
        public static final int set_contact_phoneNo_to_1 = 0x20C400a7;
        public static final int set_contact_real_name_to = 0x20C400a8;
        public static final int set_friend_cannot_see_you_realname = 0x20C400a9;
        public static final int set_item_add_black = 0x20C400aa;
        public static final int set_item_delete = 0x20C400ab;
        public static final int set_item_not_allow_watch_dynamic = 0x20C400ac;
        public static final int set_item_not_allow_watch_realname = 0x20C400ad;
        public static final int set_item_not_watch_his_dynamic = 0x20C400ae;
        public static final int set_item_remark_set = 0x20C400af;
        public static final int set_item_report = 0x20C400b0;
        public static final int set_item_set_star = 0x20C400b1;
        public static final int set_item_transfer_record = 0x20C400b2;
        public static final int set_share_namecard_his = 0x20C400b3;
        public static final int set_to_blacklist_warning = 0x20C400b4;
        public static final int shz = 0x20C400b5;
        public static final int siz = 0x20C400b6;
        public static final int sp = 0x20C400b7;
        public static final int ss = 0x20C400b8;
        /**
         * This string is 0x20C400b9; IdResources.stop_my_zhi_code is the different int 0x20C70064.
         */
        public static final int stop_my_zhi_code = 0x20C400b9;
        public static final int stop_use = 0x20C400ba;
        public static final int stop_zhicode_tip = 0x20C400bb;
        public static final int sy = 0x20C400bc;
        public static final int tag_title = 0x20C400bd;
        public static final int tc = 0x20C400be;
        public static final int to_gen_zhicode = 0x20C400bf;
        public static final int tx = 0x20C400c0;
        /**
         * This is the highest string value, 0x20C400c1, and the last constant in the file. A low
         * half of 193 counted from zero gives the group's 194 entries.
         */
        public static final int up_head_img = 0x20C400c1;
    }

}
