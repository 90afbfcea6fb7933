package com.alipay.android.phone.o2o.lifecircle;

public final class R {
    /**
     * Generated drawable resource IDs. In Android's 0xPPTTEEEE layout, 0x1b is this bundle's package
     * byte, 02 is the drawable type and the low 16 bits are the entry index. The values must match the
     * packed resources, so editing one by hand breaks the lookup.
     */
    public static final class drawable {
        /**
         * Entry index 0. The entries run without gaps up to video_play at 0x48, which makes 73
         * drawables in all.
         */
        public static final int anim_bg = 0x1b020000;
        public static final int arrow = 0x1b020001;
        public static final int article_badge = 0x1b020002;
        public static final int ask_anim_circle_one = 0x1b020003;
        public static final int ask_anim_circle_tree = 0x1b020004;
        public static final int ask_anim_circle_two = 0x1b020005;
        public static final int ask_anim_core_bg = 0x1b020006;
        public static final int ask_del_item = 0x1b020007;
        public static final int ask_icon = 0x1b020008;
        public static final int ask_random_default = 0x1b020009;
        public static final int ask_search_close = 0x1b02000a;
        public static final int ask_search_error = 0x1b02000b;
        public static final int bulb_icon = 0x1b02000c;
        public static final int city_select = 0x1b02000d;
        public static final int city_text_selector = 0x1b02000e;
        public static final int comment_click_icon = 0x1b02000f;
        public static final int comment_icon = 0x1b020010;
        public static final int common_list_item_bg = 0x1b020011;
        public static final int cursor_color = 0x1b020012;
        public static final int default_shop_round = 0x1b020013;
        public static final int default_theme = 0x1b020014;
        public static final int detail_circle_bg = 0x1b020015;
        public static final int detail_circle_white_bg = 0x1b020016;
        public static final int detail_guide_bg = 0x1b020017;
        public static final int detail_guide_btn_bg = 0x1b020018;
        public static final int detail_guide_circle_bg = 0x1b020019;
        public static final int detail_image_num_bg = 0x1b02001a;
        public static final int detail_operation_arrow = 0x1b02001b;
        public static final int dot_bg = 0x1b02001c;
        public static final int entrance_close_bg = 0x1b02001d;
        public static final int entrance_page_travel_close = 0x1b02001e;
        public static final int eye_icon = 0x1b02001f;
        public static final int lc_arrow_to_all_ques = 0x1b020020;
        public static final int lc_ask_close = 0x1b020021;
        public static final int lc_ask_konwlege = 0x1b020022;
        public static final int lc_ask_question_rect = 0x1b020023;
        public static final int lc_dockbar_answer = 0x1b020024;
        public static final int lc_dockbar_ask = 0x1b020025;
        public static final int lc_dockbar_benefit = 0x1b020026;
        public static final int lc_dockbar_more = 0x1b020027;
        public static final int lc_entrance_item_bg = 0x1b020028;
        public static final int lc_entrance_item_close_bg = 0x1b020029;
        public static final int lc_entrance_item_white_bg = 0x1b02002a;
        public static final int lc_hot_text_bg = 0x1b02002b;
        public static final int lc_hot_text_bg_normal = 0x1b02002c;
        public static final int lc_hot_text_bg_press = 0x1b02002d;
        public static final int lc_my_question_empty = 0x1b02002e;
        public static final int lc_my_question_empty_btn_bg = 0x1b02002f;
        public static final int lc_question_btn_bg = 0x1b020030;
        public static final int lc_question_btn_click_bg = 0x1b020031;
        public static final int lc_recommend_shop = 0x1b020032;
        public static final int lc_search_ask = 0x1b020033;
        public static final int lc_search_empty = 0x1b020034;
        public static final int lc_search_feedback = 0x1b020035;
        public static final int lc_to_answer = 0x1b020036;
        public static final int lc_view_all_rect = 0x1b020037;
        public static final int like_icon = 0x1b020038;
        public static final int location = 0x1b020039;
        public static final int question_detail_bubble = 0x1b02003a;
        public static final int question_tips_icon = 0x1b02003b;
        public static final int random_core = 0x1b02003c;
        public static final int search_hit_content = 0x1b02003d;
        public static final int search_hit_mall = 0x1b02003e;
        public static final int search_refresh = 0x1b02003f;
        public static final int see_all = 0x1b020040;
        public static final int submit_comment_addimg_btn = 0x1b020041;
        public static final int submit_comment_addimg_btn_bg = 0x1b020042;
        public static final int submit_comment_addimg_btn_pressed = 0x1b020043;
        public static final int submit_comment_dishes_bg = 0x1b020044;
        public static final int submit_comment_top_bottom_line = 0x1b020045;
        public static final int theme_answer_icon = 0x1b020046;
        public static final int theme_tips_icon = 0x1b020047;
        /**
         * The highest index is 0x48, which is 72. A new drawable would take 0x1b020049.
         */
        public static final int video_play = 0x1b020048;
    }

    /**
     * Generated view ID resources, which use type byte 09. Because the type byte differs from
     * drawable's 02, the same name in both classes never collides. For example, anim_bg is 0x1b020000
     * as a drawable and 0x1b090016 as an id. The fields are listed alphabetically, but the entry
     * values are not in that order, so neither order can be inferred from the other.
     */
    public static final class id {
        /**
         * Index 1. rl_container takes index 0.
         */
        public static final int ad_wrapper = 0x1b090001;
        /**
         * Shares its name with a drawable but has a different value. Passing R$drawable.anim_bg where
         * a view ID is expected finds no view.
         */
        public static final int anim_bg = 0x1b090016;
        public static final int anim_bg_img = 0x1b090017;
        public static final int anim_header_title = 0x1b090020;
        public static final int anim_title = 0x1b090022;
        public static final int anim_title_left = 0x1b090021;
        public static final int anim_title_right = 0x1b090023;
        public static final int attention_guide_wrap = 0x1b090012;
        public static final int circle_one = 0x1b09001a;
        public static final int circle_tree = 0x1b090018;
        public static final int circle_two = 0x1b090019;
        public static final int city = 0x1b090070;
        public static final int clear_history = 0x1b09006b;
        public static final int clear_icon = 0x1b09006a;
        public static final int content = 0x1b090049;
        public static final int core_dot = 0x1b09001c;
        public static final int core_img = 0x1b09001d;
        public static final int core_title = 0x1b09001f;
        public static final int default_search_page = 0x1b090068;
        public static final int desc_input = 0x1b090028;
        public static final int desc_num = 0x1b090029;
        public static final int desc_wrap = 0x1b090027;
        public static final int detail_tab_text = 0x1b09003d;
        public static final int detail_tab_widget = 0x1b09003c;
        public static final int dialog_container = 0x1b090087;
        /**
         * The field names copy the id names exactly as written in the layouts, mixed case included.
         * Renaming one means renaming it in the layout as well.
         */
        public static final int dockBar = 0x1b090051;
        public static final int dockBarLayout = 0x1b090050;
        public static final int dot_view = 0x1b09004a;
        public static final int empty_desc = 0x1b09005a;
        public static final int empty_title = 0x1b090059;
        public static final int empty_view = 0x1b090037;
        public static final int empty_view_title = 0x1b090038;
        public static final int entrance_close = 0x1b090062;
        public static final int error_view = 0x1b090053;
        public static final int error_view_wrapper = 0x1b090052;
        public static final int et_comment_content = 0x1b090009;
        public static final int expand_view = 0x1b09008b;
        public static final int expand_view_2 = 0x1b09008c;
        public static final int flow_history = 0x1b09006c;
        public static final int flow_search_label = 0x1b09007e;
        public static final int flowtipview = 0x1b090011;
        public static final int fragment_life_circle_my_question = 0x1b09004d;
        public static final int framework_loading = 0x1b090078;
        public static final int framework_pullrefresh_loading = 0x1b090064;
        public static final int framework_pullrefresh_progress = 0x1b090065;
        public static final int framework_pullrefresh_text = 0x1b090066;
        public static final int guide_btn = 0x1b090089;
        public static final int guide_close = 0x1b09008a;
        public static final int guide_content = 0x1b090088;
        /**
         * Index 0x91, which is 145 and the highest. The indices 0 to 145 fill all 146 fields with no
         * gaps.
         */
        public static final int hand_up_question = 0x1b090091;
        public static final int header_line = 0x1b090074;
        public static final int hot_tag = 0x1b090035;
        public static final int hot_tag_wrap = 0x1b090034;
        public static final int icon = 0x1b09003b;
        public static final int icon_block = 0x1b09007c;
        public static final int imageView = 0x1b090063;
        public static final int image_gride_view = 0x1b09000a;
        public static final int iv_cdp = 0x1b090003;
        public static final int iv_suggest_merchant_arrow = 0x1b090010;
        public static final int lab_history = 0x1b090069;
        public static final int layout = 0x1b09005c;
        public static final int layout_suggest_merchant = 0x1b09000e;
        public static final int lc_add_answer = 0x1b090046;
        public static final int lc_ask_close_iv = 0x1b09005b;
        public static final int lc_more_question = 0x1b09003f;
        public static final int lc_public_question = 0x1b090043;
        public static final int lc_search_cdp = 0x1b090073;
        public static final int lc_search_clear = 0x1b090082;
        public static final int lc_search_empty = 0x1b090079;
        public static final int lc_search_icon = 0x1b090080;
        public static final int lc_search_input = 0x1b090081;
        public static final int lc_search_view = 0x1b090076;
        public static final int line1 = 0x1b090042;
        public static final int list_view = 0x1b090055;
        public static final int ll_theme_title = 0x1b090004;
        public static final int main_content = 0x1b090033;
        public static final int main_recycler_view = 0x1b090077;
        public static final int merchant_shopDistance = 0x1b090015;
        public static final int merchant_shopLogo = 0x1b090013;
        public static final int merchant_shopName = 0x1b090014;
        public static final int mylinearLayout = 0x1b090008;
        public static final int pop_action = 0x1b09008e;
        public static final int pop_content = 0x1b09008f;
        public static final int pop_title = 0x1b09008d;
        public static final int progress_bar = 0x1b090086;
        public static final int pull_refresh_view = 0x1b090054;
        public static final int qc_add_answer_image = 0x1b090047;
        public static final int qc_add_answer_text = 0x1b090048;
        public static final int qc_more_image = 0x1b090040;
        public static final int qc_more_text = 0x1b090041;
        public static final int qc_public_question_image = 0x1b090044;
        public static final int qc_public_question_text = 0x1b090045;
        public static final int ques_life_knowledge = 0x1b09005e;
        public static final int ques_recomment_merchant = 0x1b09005d;
        public static final int ques_to_answer = 0x1b09005f;
        public static final int ques_to_answer_desc = 0x1b090060;
        public static final int question_detail_button_ll = 0x1b090084;
        public static final int question_detail_container = 0x1b090085;
        public static final int radar_wrap = 0x1b09001b;
        public static final int random_list = 0x1b090039;
        public static final int random_wrap = 0x1b090024;
        public static final int recommend_listview = 0x1b090071;
        /**
         * Index 0, the lowest value in this class.
         */
        public static final int rl_container = 0x1b090000;
        public static final int rtv_msg_tip = 0x1b09004c;
        public static final int scrollView = 0x1b090007;
        public static final int scroll_view = 0x1b090056;
        public static final int search_bar = 0x1b09002f;
        public static final int search_icon = 0x1b090030;
        public static final int search_layout = 0x1b09006e;
        public static final int search_listview = 0x1b090072;
        public static final int search_tips_list = 0x1b09006d;
        public static final int search_topic_list = 0x1b090036;
        public static final int search_view = 0x1b090067;
        public static final int search_wrap = 0x1b09002c;
        public static final int select_city = 0x1b09002b;
        public static final int select_city_wrap = 0x1b09002a;
        public static final int select_clear = 0x1b090032;
        public static final int select_input = 0x1b090031;
        public static final int select_line = 0x1b09002e;
        public static final int select_topic_list = 0x1b09002d;
        public static final int selected_bottom = 0x1b09003e;
        public static final int slideTab = 0x1b09004e;
        public static final int sub_title = 0x1b090075;
        public static final int suggest_shop_container = 0x1b09000d;
        public static final int suggest_shop_ll = 0x1b09000b;
        public static final int suggest_shop_num = 0x1b09000c;
        public static final int switch_item = 0x1b090083;
        public static final int tab_empty_cdp = 0x1b090057;
        public static final int tab_empty_view = 0x1b090058;
        public static final int table_iconView = 0x1b09007a;
        public static final int table_left_text = 0x1b09007b;
        public static final int table_left_text_2 = 0x1b09007f;
        public static final int table_right_text = 0x1b09007d;
        public static final int theme_detail_container = 0x1b090090;
        public static final int title = 0x1b09003a;
        public static final int titleLayout = 0x1b09006f;
        public static final int title_bar = 0x1b090002;
        public static final int title_input = 0x1b090025;
        public static final int title_num = 0x1b090026;
        public static final int travel_close = 0x1b090061;
        public static final int tv_area = 0x1b090006;
        public static final int tv_suggest_merchant_title = 0x1b09000f;
        public static final int tv_tab_title = 0x1b09004b;
        public static final int tv_theme_title = 0x1b090005;
        public static final int user_face = 0x1b09001e;
        public static final int viewpager = 0x1b09004f;
    }
}
