package com.alipay.android.phone.o2o.lifecircle.ui;

public final class R {
    // used by the code, missing from the first commit's R: values from free entries
    public static final class style {
        public static final int noAnimation = 0x1b0d0000;
    }

    // used by the code, missing from the first commit's R: values from free entries
    public static final class layout {
        public static final int add_answer = 0x1b0c0000;
        public static final int add_answer_shop = 0x1b0c0001;
        public static final int ask_animation_radar = 0x1b0c0002;
        public static final int ask_question_main_layout = 0x1b0c0003;
        public static final int ask_question_topic_layout = 0x1b0c0004;
        public static final int ask_random_list = 0x1b0c0005;
        public static final int ask_topic_popup_item = 0x1b0c0006;
        public static final int ask_topic_search_item = 0x1b0c0007;
        public static final int ask_topic_select_item = 0x1b0c0008;
        public static final int lc_dock_bar = 0x1b0c0009;
        public static final int lc_dock_bubble = 0x1b0c000a;
        public static final int lc_kb_view_load_more_node = 0x1b0c000b;
        public static final int lc_my_question = 0x1b0c000c;
        public static final int lc_my_question_fragment = 0x1b0c000d;
        public static final int lc_my_question_fragment_page = 0x1b0c000e;
        public static final int lc_question_entrance_page = 0x1b0c000f;
        public static final int lc_question_entrance_page2 = 0x1b0c0010;
        public static final int lc_question_theme_detail_empty = 0x1b0c0011;
        public static final int lc_refresh_loading = 0x1b0c0012;
        public static final int lc_search_activity = 0x1b0c0013;
        public static final int lc_search_hotword_item = 0x1b0c0014;
        public static final int lc_search_page = 0x1b0c0015;
        public static final int lc_search_page_header = 0x1b0c0016;
        public static final int lc_search_suggest_item = 0x1b0c0017;
        public static final int my_question_setting = 0x1b0c0018;
        public static final int question_detail_tips = 0x1b0c0019;
        public static final int question_detail_tips2 = 0x1b0c001a;
        public static final int rule_pop_layout = 0x1b0c001b;
        public static final int theme_detail = 0x1b0c001c;
        public static final int question_detail = 0x1b0c001d;
        // the follow guide that add_answer's ViewStub (attention_guide_wrap) inflates: a free entry
        public static final int question_guide = 0x1b0c001e;
    }

    // used by the code, missing from the first commit's R: values from free entries
    public static final class color {
        public static final int refresh_gray = 0x1b0b0000;
    }

    // used by the code, missing from the first commit's R: values from free entries
    public static final class anim {
        public static final int entrance_close_rotate = 0x1b0a0000;
    }

    /**
     * Each constant is a drawable resource identifier. Pass it to calls that take a drawable ID. The
     * values run one apart, in name order, from 453115904 (anim_bg) to 453115976 (video_play): 73
     * names with no gaps. Static final ints are inlined into callers at compile time. Changing a value
     * here therefore does not reach classes already compiled against the old one.
     */
    public static final class drawable {
        /**
         * R$id also has a constant named anim_bg, with value 453574678. Both are plain ints, so the
         * class prefix alone decides which resource a call gets.
         */
        public static final int anim_bg = 453115904;
        public static final int arrow = 453115905;
        public static final int article_badge = 453115906;
        public static final int ask_anim_circle_one = 453115907;
        public static final int ask_anim_circle_tree = 453115908;
        public static final int ask_anim_circle_two = 453115909;
        public static final int ask_anim_core_bg = 453115910;
        public static final int ask_del_item = 453115911;
        public static final int ask_icon = 453115912;
        public static final int ask_random_default = 453115913;
        public static final int ask_search_close = 453115914;
        public static final int ask_search_error = 453115915;
        public static final int bulb_icon = 453115916;
        public static final int city_select = 453115917;
        public static final int city_text_selector = 453115918;
        public static final int comment_click_icon = 453115919;
        public static final int comment_icon = 453115920;
        public static final int common_list_item_bg = 453115921;
        public static final int cursor_color = 453115922;
        public static final int default_shop_round = 453115923;
        public static final int default_theme = 453115924;
        public static final int detail_circle_bg = 453115925;
        public static final int detail_circle_white_bg = 453115926;
        public static final int detail_guide_bg = 453115927;
        public static final int detail_guide_btn_bg = 453115928;
        public static final int detail_guide_circle_bg = 453115929;
        public static final int detail_image_num_bg = 453115930;
        public static final int detail_operation_arrow = 453115931;
        public static final int dot_bg = 453115932;
        public static final int entrance_close_bg = 453115933;
        public static final int entrance_page_travel_close = 453115934;
        public static final int eye_icon = 453115935;
        public static final int lc_arrow_to_all_ques = 453115936;
        public static final int lc_ask_close = 453115937;
        public static final int lc_ask_konwlege = 453115938;
        public static final int lc_ask_question_rect = 453115939;
        public static final int lc_dockbar_answer = 453115940;
        public static final int lc_dockbar_ask = 453115941;
        public static final int lc_dockbar_benefit = 453115942;
        public static final int lc_dockbar_more = 453115943;
        public static final int lc_entrance_item_bg = 453115944;
        public static final int lc_entrance_item_close_bg = 453115945;
        public static final int lc_entrance_item_white_bg = 453115946;
        public static final int lc_hot_text_bg = 453115947;
        public static final int lc_hot_text_bg_normal = 453115948;
        public static final int lc_hot_text_bg_press = 453115949;
        public static final int lc_my_question_empty = 453115950;
        public static final int lc_my_question_empty_btn_bg = 453115951;
        public static final int lc_question_btn_bg = 453115952;
        public static final int lc_question_btn_click_bg = 453115953;
        public static final int lc_recommend_shop = 453115954;
        /**
         * lc_search_empty also exists in R$id as 453574777. Using the wrong class compiles and refers
         * to a different resource.
         */
        public static final int lc_search_ask = 453115955;
        public static final int lc_search_empty = 453115956;
        public static final int lc_search_feedback = 453115957;
        public static final int lc_to_answer = 453115958;
        public static final int lc_view_all_rect = 453115959;
        public static final int like_icon = 453115960;
        public static final int location = 453115961;
        public static final int question_detail_bubble = 453115962;
        public static final int question_tips_icon = 453115963;
        public static final int random_core = 453115964;
        public static final int search_hit_content = 453115965;
        public static final int search_hit_mall = 453115966;
        public static final int search_refresh = 453115967;
        public static final int see_all = 453115968;
        public static final int submit_comment_addimg_btn = 453115969;
        public static final int submit_comment_addimg_btn_bg = 453115970;
        public static final int submit_comment_addimg_btn_pressed = 453115971;
        public static final int submit_comment_dishes_bg = 453115972;
        public static final int submit_comment_top_bottom_line = 453115973;
        public static final int theme_answer_icon = 453115974;
        public static final int theme_tips_icon = 453115975;
        public static final int video_play = 453115976;

        /**
         * Every member is static. The constructor carries no state or logic.
         */
        public drawable() {
        }
    }

    /**
     * Each constant identifies a view, for lookups such as findViewById. The values are not in name
     * order. Still, 146 names fill 453574656 (rl_container) through 453574801 (hand_up_question) with
     * no gap, so each value maps back to one name. These are compile-time constants and are inlined
     * into callers. A changed value only takes effect in classes rebuilt against it.
     */
    public static final class id {
        // used by the code, missing from the first commit's R: values from free entries
        public static final int activity_bar_center_layout = 0x1b090092;
        public static final int ad_wrapper = 453574657;
        /**
         * The same name exists in R$drawable as 453115904. A drawable ID here compiles but names a
         * different resource.
         */
        public static final int anim_bg = 453574678;
        public static final int anim_bg_img = 453574679;
        public static final int anim_header_title = 453574688;
        /**
         * Sorting by value gives anim_title_left (453574689), then anim_title (453574690), then
         * anim_title_right (453574691). Code that walks IDs numerically sees that order, not
         * alphabetical order.
         */
        public static final int anim_title = 453574690;
        public static final int anim_title_left = 453574689;
        public static final int anim_title_right = 453574691;
        public static final int attention_guide_wrap = 453574674;
        public static final int circle_one = 453574682;
        /**
         * By value the circles run circle_tree (453574680), circle_two (453574681), circle_one
         * (453574682). This is the reverse of their order in R$drawable, so the two tables cannot be
         * paired by offset.
         */
        public static final int circle_tree = 453574680;
        public static final int circle_two = 453574681;
        public static final int city = 453574768;
        public static final int clear_history = 453574763;
        public static final int clear_icon = 453574762;
        public static final int content = 453574729;
        public static final int core_dot = 453574684;
        public static final int core_img = 453574685;
        public static final int core_title = 453574687;
        public static final int default_search_page = 453574760;
        public static final int desc_input = 453574696;
        public static final int desc_num = 453574697;
        public static final int desc_wrap = 453574695;
        public static final int detail_tab_text = 453574717;
        public static final int detail_tab_widget = 453574716;
        public static final int dialog_container = 453574791;
        public static final int dockBar = 453574737;
        public static final int dockBarLayout = 453574736;
        public static final int dot_view = 453574730;
        public static final int empty_desc = 453574746;
        public static final int empty_title = 453574745;
        public static final int empty_view = 453574711;
        public static final int empty_view_title = 453574712;
        public static final int entrance_close = 453574754;
        public static final int error_view = 453574739;
        public static final int error_view_wrapper = 453574738;
        public static final int et_comment_content = 453574665;
        public static final int expand_view = 453574795;
        public static final int expand_view_2 = 453574796;
        public static final int flow_history = 453574764;
        public static final int flow_search_label = 453574782;
        public static final int flowtipview = 453574673;
        public static final int fragment_life_circle_my_question = 453574733;
        public static final int framework_loading = 453574776;
        public static final int framework_pullrefresh_loading = 453574756;
        public static final int framework_pullrefresh_progress = 453574757;
        public static final int framework_pullrefresh_text = 453574758;
        public static final int guide_btn = 453574793;
        public static final int guide_close = 453574794;
        public static final int guide_content = 453574792;
        public static final int hand_up_question = 453574801;
        public static final int header_line = 453574772;
        public static final int hot_tag = 453574709;
        public static final int hot_tag_wrap = 453574708;
        public static final int icon = 453574715;
        public static final int icon_block = 453574780;
        public static final int imageView = 453574755;
        public static final int image_gride_view = 453574666;
        public static final int iv_cdp = 453574659;
        public static final int iv_suggest_merchant_arrow = 453574672;
        public static final int lab_history = 453574761;
        public static final int layout = 453574748;
        public static final int layout_suggest_merchant = 453574670;
        public static final int lc_add_answer = 453574726;
        public static final int lc_ask_close_iv = 453574747;
        public static final int lc_more_question = 453574719;
        public static final int lc_public_question = 453574723;
        public static final int lc_search_cdp = 453574771;
        public static final int lc_search_clear = 453574786;
        /**
         * This view ID (453574777) shares its name with R$drawable.lc_search_empty (453115956). The
         * two are not interchangeable, though either compiles where an int is expected.
         */
        public static final int lc_search_empty = 453574777;
        public static final int lc_search_icon = 453574784;
        public static final int lc_search_input = 453574785;
        public static final int lc_search_view = 453574774;
        public static final int line1 = 453574722;
        public static final int list_view = 453574741;
        public static final int ll_theme_title = 453574660;
        public static final int main_content = 453574707;
        public static final int main_recycler_view = 453574775;
        public static final int merchant_shopDistance = 453574677;
        public static final int merchant_shopLogo = 453574675;
        public static final int merchant_shopName = 453574676;
        public static final int mylinearLayout = 453574664;
        public static final int pop_action = 453574798;
        public static final int pop_content = 453574799;
        public static final int pop_title = 453574797;
        public static final int progress_bar = 453574790;
        public static final int pull_refresh_view = 453574740;
        public static final int qc_add_answer_image = 453574727;
        public static final int qc_add_answer_text = 453574728;
        public static final int qc_more_image = 453574720;
        public static final int qc_more_text = 453574721;
        public static final int qc_public_question_image = 453574724;
        public static final int qc_public_question_text = 453574725;
        public static final int ques_life_knowledge = 453574750;
        public static final int ques_recomment_merchant = 453574749;
        public static final int ques_to_answer = 453574751;
        public static final int ques_to_answer_desc = 453574752;
        public static final int question_detail_button_ll = 453574788;
        public static final int question_detail_container = 453574789;
        public static final int radar_wrap = 453574683;
        public static final int random_list = 453574713;
        public static final int random_wrap = 453574692;
        public static final int recommend_listview = 453574769;
        public static final int rl_container = 453574656;
        public static final int rtv_msg_tip = 453574732;
        public static final int scrollView = 453574663;
        /**
         * scroll_view (453574742) and scrollView (453574663) are separate IDs that differ only in
         * underscore and case. Swapping them compiles and looks up a different view.
         */
        public static final int scroll_view = 453574742;
        public static final int search_bar = 453574703;
        public static final int search_icon = 453574704;
        public static final int search_layout = 453574766;
        public static final int search_listview = 453574770;
        public static final int search_tips_list = 453574765;
        public static final int search_topic_list = 453574710;
        public static final int search_view = 453574759;
        public static final int search_wrap = 453574700;
        public static final int select_city = 453574699;
        public static final int select_city_wrap = 453574698;
        public static final int select_clear = 453574706;
        public static final int select_input = 453574705;
        public static final int select_line = 453574702;
        public static final int select_topic_list = 453574701;
        public static final int selected_bottom = 453574718;
        public static final int slideTab = 453574734;
        public static final int sub_title = 453574773;
        public static final int suggest_shop_container = 453574669;
        public static final int suggest_shop_ll = 453574667;
        /**
         * R$string has a text resource with the same name (453443686). Passing that one to a view
         * lookup compiles but targets a different ID.
         */
        public static final int suggest_shop_num = 453574668;
        public static final int switch_item = 453574787;
        public static final int tab_empty_cdp = 453574743;
        public static final int tab_empty_view = 453574744;
        public static final int table_iconView = 453574778;
        public static final int table_left_text = 453574779;
        public static final int table_left_text_2 = 453574783;
        public static final int table_right_text = 453574781;
        public static final int theme_detail_container = 453574800;
        public static final int title = 453574714;
        public static final int titleLayout = 453574767;
        public static final int title_bar = 453574658;
        public static final int title_input = 453574693;
        public static final int title_num = 453574694;
        public static final int travel_close = 453574753;
        public static final int tv_area = 453574662;
        public static final int tv_suggest_merchant_title = 453574671;
        public static final int tv_tab_title = 453574731;
        public static final int tv_theme_title = 453574661;
        public static final int user_face = 453574686;
        public static final int viewpager = 453574735;

        /**
         * Every member is static. The constructor holds no state.
         */
        public id() {
        }
    }

    /**
     * Each constant identifies a text resource, for getString or for calls such as setText(int). The
     * values run one apart, in name order, from 453443584 (add_answer_area) to 453443689
     * (theme_title): 106 names with no gaps. The values are inlined into callers at compile time.
     * Editing one here does not change classes already compiled against it.
     */
    public static final class string {
        public static final int add_answer_area = 453443584;
        public static final int add_answer_send = 453443585;
        public static final int add_answer_title = 453443586;
        public static final int ask_desc_hint = 453443587;
        public static final int ask_dialog_cancel = 453443588;
        public static final int ask_dialog_confirm = 453443589;
        public static final int ask_dialog_del = 453443590;
        public static final int ask_dialog_limit_all_long = 453443591;
        public static final int ask_dialog_limit_desc_long = 453443592;
        public static final int ask_dialog_limit_title_long = 453443593;
        public static final int ask_dialog_limit_title_short = 453443594;
        public static final int ask_dialog_out = 453443595;
        public static final int ask_dialog_title_edit = 453443596;
        public static final int ask_dialog_topic_btn = 453443597;
        public static final int ask_dialog_topic_title = 453443598;
        public static final int ask_error = 453443599;
        public static final int ask_nearby_address = 453443600;
        public static final int ask_radar_title_sense = 453443601;
        public static final int ask_radar_title_shop_left = 453443602;
        public static final int ask_radar_title_shop_right = 453443603;
        public static final int ask_release_btn = 453443604;
        public static final int ask_search_address = 453443605;
        public static final int ask_search_hint = 453443606;
        public static final int ask_select_target = 453443607;
        public static final int ask_select_target_hint = 453443608;
        public static final int ask_title_common_sense = 453443609;
        public static final int ask_title_hint = 453443610;
        public static final int ask_title_next_btn = 453443611;
        public static final int ask_title_recommend_shop = 453443612;
        public static final int ask_title_sense_hint = 453443613;
        /**
         * The three title tips are adjacent: 453443614, 453443615 and 453443616. Tip n (1 to 3) is
         * therefore ask_title_tips_1 + n - 1. This only holds while the values stay consecutive.
         */
        public static final int ask_title_tips_1 = 453443614;
        public static final int ask_title_tips_2 = 453443615;
        public static final int ask_title_tips_3 = 453443616;
        public static final int ask_toast_limit = 453443617;
        public static final int ask_topic_hot = 453443618;
        public static final int ask_topic_no_data = 453443619;
        public static final int ask_topic_select_max = 453443620;
        public static final int cancel_btn = 453443621;
        public static final int comment_publish_continue = 453443622;
        public static final int comment_upload_doing = 453443623;
        public static final int comment_upload_fail = 453443624;
        public static final int comment_upload_fail_num = 453443625;
        public static final int comment_upload_img = 453443626;
        public static final int comment_upload_retry = 453443627;
        public static final int delete_btn = 453443628;
        public static final int ensure_delete_merchant = 453443629;
        public static final int exceed_upload_text = 453443630;
        public static final int flow_network_default = 453443631;
        public static final int flow_network_error = 453443632;
        public static final int flow_reload = 453443633;
        public static final int flow_try_again = 453443634;
        public static final int kb_exceed_limit = 453443635;
        public static final int kb_merchant_empty = 453443636;
        public static final int kb_template_download_fail = 453443637;
        public static final int lc_add_answer_benefit = 453443638;
        public static final int lc_mat_empty_desc = 453443639;
        public static final int lc_mat_empty_title = 453443640;
        public static final int lc_mfq_empty_desc = 453443641;
        public static final int lc_mfq_empty_title = 453443642;
        public static final int lc_mit_empty_desc = 453443643;
        public static final int lc_mit_empty_title = 453443644;
        public static final int lc_mq_empty_desc = 453443645;
        public static final int lc_mq_empty_title = 453443646;
        public static final int lc_my_common_error = 453443647;
        public static final int lc_my_delete_suc = 453443648;
        public static final int lc_my_setting_btn = 453443649;
        public static final int lc_my_setting_title = 453443650;
        public static final int lc_my_title = 453443651;
        public static final int lc_rm_header = 453443652;
        public static final int lc_rq_header = 453443653;
        public static final int lc_search_clear_history = 453443654;
        public static final int lc_search_clear_text = 453443655;
        public static final int lc_search_empty_tips1 = 453443656;
        public static final int lc_search_empty_tips2 = 453443657;
        public static final int lc_search_find = 453443658;
        public static final int lc_search_hint = 453443659;
        public static final int lc_search_history = 453443660;
        public static final int lc_search_merchant_empty_info = 453443661;
        public static final int lc_search_merchant_hit = 453443662;
        public static final int lc_search_ques_empty_info = 453443663;
        public static final int lc_search_ques_title = 453443664;
        public static final int lc_sq_header = 453443665;
        public static final int loading = 453443666;
        public static final int question_guide_btn = 453443667;
        /**
         * question_guide_tips1 through tips3 are 453443668 to 453443670. question_guide_title
         * (453443671) sits right after them, so an offset past 3 lands on the title rather than
         * failing.
         */
        public static final int question_guide_tips1 = 453443668;
        public static final int question_guide_tips2 = 453443669;
        public static final int question_guide_tips3 = 453443670;
        public static final int question_guide_title = 453443671;
        public static final int question_no_list_tips1 = 453443672;
        public static final int question_no_list_tips2 = 453443673;
        public static final int question_share = 453443674;
        public static final int question_tips2_des1 = 453443675;
        public static final int question_tips2_des2 = 453443676;
        public static final int question_title = 453443677;
        public static final int quit_add_answer = 453443678;
        public static final int quit_btn = 453443679;
        public static final int say_your_idea = 453443680;
        public static final int search_merchant = 453443681;
        public static final int search_question = 453443682;
        public static final int send_exceed_ensure = 453443683;
        public static final int submit_upload_img_limit = 453443684;
        public static final int suggest_merchant = 453443685;
        /**
         * R$id has a view ID with the same name (453574668). A text lookup must use this class, or it
         * resolves a different resource.
         */
        public static final int suggest_shop_num = 453443686;
        public static final int text_has_exceed = 453443687;
        public static final int theme_no_list_tips = 453443688;
        public static final int theme_title = 453443689;

        /**
         * Every member is static. The constructor does nothing.
         */
        public string() {
        }
    }
}
