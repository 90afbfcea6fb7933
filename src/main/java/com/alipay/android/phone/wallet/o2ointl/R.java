package com.alipay.android.phone.wallet.o2ointl;

public final class R {

    public static final class anim {

        public static final int intl_home_kb_cycle_rotation = 1778647040;

        public static final int widget_favorite_icon = 1778647041;
    }

    public static final class attr {

        public static final int borderRadius = 1778450433;

        public static final int iconfontPath = 1778450440;

        public static final int indicator = 1778450435;

        public static final int indicator_color = 1778450436;

        public static final int maxTextSize = 1778450438;

        public static final int minTextSize = 1778450439;

        public static final int precision = 1778450437;

        public static final int ratio = 1778450432;

        public static final int type = 1778450434;
    }

    public static final class color {

        public static final int advertisement_view_bg_color = 1778843648;

        public static final int app_background = 1778843649;

        public static final int app_divider_inner = 1778843650;

        public static final int app_divider_item_decoration_cache_color_hint = 1778843651;

        public static final int app_divider_item_decoration_color = 1778843652;

        public static final int app_divider_outer = 1778843653;

        public static final int category_label_back_ground_color = 1778843696;

        public static final int category_label_normal_color = 1778843654;

        public static final int category_label_select_color = 1778843655;

        public static final int commentdistancetextview_distance_color = 1778843656;

        public static final int common_tab_normal_color = 1778843657;

        public static final int common_tab_selected_color = 1778843658;

        public static final int get_voutcher_text_color = 1778843659;

        public static final int home_default_title_color = 1778843660;

        public static final int home_map_tab_desc_grey = 1778843661;

        public static final int home_map_tab_desc_white = 1778843662;

        public static final int intl_city_text_bg_selector = 1778843697;

        public static final int intl_home_activity_discount = 1778843663;

        public static final int intl_home_activity_discount_old = 1778843664;

        public static final int intl_home_activity_group_split_line = 1778843665;

        public static final int intl_home_activity_split_line = 1778843666;

        public static final int intl_home_city_text_normal = 1778843667;

        public static final int intl_home_city_text_pressed = 1778843668;

        public static final int intl_home_color_gray_999999 = 1778843669;

        public static final int intl_home_color_tab_red = 1778843670;

        public static final int intl_home_common_nav_text_color = 1778843671;

        public static final int intl_home_common_nav_text_sel_color = 1778843672;

        public static final int intl_home_container_color = 1778843673;

        public static final int intl_home_indicator_normal_color = 1778843674;

        public static final int intl_home_indicator_select_color = 1778843675;

        public static final int intl_home_menu_default_color = 1778843676;

        public static final int intl_home_padding_ad_space = 1778843677;

        public static final int intl_home_split_line = 1778843678;

        public static final int intl_home_theme_subtitle_default = 1778843679;

        public static final int intl_home_theme_title_default = 1778843680;

        public static final int intl_home_titlebar_bottom_line_color = 1778843681;

        public static final int item_background_pressed = 1778843682;

        public static final int item_pager_sliding_tab_text_state = 1778843698;

        public static final int item_shop_extend_info_action_icon_state = 1778843699;

        public static final int loading_more_indicator_text_color = 1778843683;

        public static final int menu_line_color = 1778843684;

        public static final int mt_swith_tab_text_color = 1778843700;

        public static final int pull_refresh_background = 1778843685;

        public static final int pull_refresh_indicator = 1778843686;

        public static final int qr_code_save_btn_normal = 1778843687;

        public static final int qr_code_save_btn_pressed = 1778843688;

        public static final int result_item_bg_color = 1778843689;

        public static final int result_item_text_common_color = 1778843690;

        public static final int result_item_text_dist_color = 1778843691;

        public static final int segment_shop_voucher_action_favorite_state = 1778843701;

        public static final int shop_details_recommended_brands_delimiter_color = 1778843692;

        public static final int switch_tab_text_color_click = 1778843693;

        public static final int switch_tab_text_color_default = 1778843694;

        public static final int voutcher_gotten_text_color = 1778843695;
    }

    public static final class dimen {

        public static final int app_divider_item_decoration_thickness = 1778909184;

        public static final int common_tab_height = 1778909185;

        public static final int default_title_bar_height = 1778909186;

        public static final int intl_badge_other_bottom = 1778909187;

        public static final int intl_badge_point_bottom = 1778909188;

        public static final int intl_hot_word_item_margin = 1778909189;

        public static final int intl_search_delete_height = 1778909190;

        public static final int intl_search_footer_progress_width = 1778909191;

        public static final int intl_search_footer_view_height = 1778909192;

        public static final int intl_search_header_progress_width = 1778909193;

        public static final int intl_search_margin_left = 1778909194;

        public static final int intl_search_margin_right = 1778909195;

        public static final int label_margin_right = 1778909196;

        public static final int label_margin_top_bottom = 1778909197;

        public static final int label_padding = 1778909198;

        public static final int list_max_height = 1778909199;

        public static final int result_common_info_margin_top = 1778909200;

        public static final int result_common_info_text_size = 1778909201;

        public static final int result_voucher_icon_height = 1778909202;

        public static final int result_voucher_icon_width = 1778909203;

        public static final int result_voucher_title_margin_left = 1778909204;

        public static final int result_voucher_title_text_size = 1778909205;

        public static final int search_categary_item_height = 1778909206;

        public static final int shop_detail_qr_size = 1778909207;

        public static final int sub_menu_padding_bottom = 1778909208;

        public static final int text_and_icon_margin = 1778909209;
    }

    public static final class drawable {

        public static final int activity_desc_mask = 1778515968;

        public static final int activity_shop_detail_web_titlebar_bg = 1778515969;

        public static final int activity_shop_details_action_pay_background_state = 1778515970;

        public static final int activity_shop_navigation_card_title_decor = 1778515971;

        public static final int ad_exit = 1778515972;

        public static final int app_arrow_right = 1778515973;

        public static final int app_placeholder_default_small_common = 1778515974;

        public static final int app_placeholder_voucher = 1778515975;

        public static final int app_titlebar_action_collect = 1778515976;

        public static final int app_titlebar_action_collect_pressed = 1778515977;

        public static final int app_titlebar_action_collect_reversed = 1778515978;

        public static final int app_titlebar_action_collect_reversed_pressed = 1778515979;

        public static final int app_titlebar_action_favorites = 1778515980;

        public static final int app_titlebar_action_favorites_pressed = 1778515981;

        public static final int app_titlebar_action_favorites_reversed = 1778515982;

        public static final int app_titlebar_action_favorites_reversed_pressed = 1778515983;

        public static final int app_titlebar_action_favorites_reversed_state = 1778515984;

        public static final int app_titlebar_action_favorites_state = 1778515985;

        public static final int app_titlebar_action_favorites_unread = 1778515986;

        public static final int app_titlebar_action_favorites_unread_pressed = 1778515987;

        public static final int app_titlebar_action_favorites_unread_reversed = 1778515988;

        public static final int app_titlebar_action_favorites_unread_reversed_pressed = 1778515989;

        public static final int app_titlebar_action_favorites_unread_reversed_state = 1778515990;

        public static final int app_titlebar_action_favorites_unread_state = 1778515991;

        public static final int app_titlebar_action_more_reversed_state = 1778515992;

        public static final int app_titlebar_action_more_state = 1778515993;

        public static final int app_titlebar_action_share_reversed_state = 1778515994;

        public static final int app_titlebar_action_share_state = 1778515995;

        public static final int app_titlebar_action_shop_collect_reversed_state = 1778515996;

        public static final int app_titlebar_action_shop_collect_state = 1778515997;

        public static final int back_ground_label_count = 1778515998;

        public static final int big_progress_bar = 1778515999;

        public static final int biz_district_promotion_bg = 1778516000;

        public static final int category_btn_ensure_back_ground = 1778516001;

        public static final int category_btn_reset_back_ground = 1778516002;

        public static final int category_label_back_ground = 1778516003;

        public static final int collect_text_bkg = 1778516004;

        public static final int collected_red = 1778516005;

        public static final int collected_white = 1778516006;

        public static final int common_location_bg_default = 1778516007;

        public static final int common_location_navi = 1778516008;

        public static final int common_tab_bottom_line = 1778516009;

        public static final int content_label_bg = 1778516010;

        public static final int detail_promotion_vert_line = 1778516011;

        public static final int exchange_rate_tool_bg = 1778516012;

        public static final int exchange_rate_tool_bg_v2 = 1778516013;

        public static final int featured_content_like = 1778516014;

        public static final int featured_content_read = 1778516015;

        public static final int featured_content_source = 1778516016;

        public static final int featured_district_label_bg = 1778516017;

        public static final int featured_merchant_anchor_red_bg = 1778516018;

        public static final int featured_merchant_anchor_yellow_bg = 1778516019;

        public static final int featured_merchant_title_icon = 1778516020;

        public static final int get_promotion_btn = 1778516021;

        public static final int grey_right_arrow = 1778516022;

        public static final int header_text_border = 1778516023;

        public static final int home_hot_destination_item_background = 1778516024;

        public static final int home_hot_destination_item_background_selected = 1778516025;

        public static final int home_hot_destination_item_background_unselected = 1778516026;

        public static final int home_map_back_ground = 1778516027;

        public static final int home_map_tab_hot_background = 1778516028;

        public static final int home_popup_fetch_btn_bg = 1778516029;

        public static final int home_popup_fetch_btn_bg_normal = 1778516030;

        public static final int home_popup_fetch_btn_bg_pressed = 1778516031;

        public static final int home_popup_promotion_center_line = 1778516032;

        public static final int home_popup_promotion_fetched = 1778516033;

        public static final int home_popup_promotion_left_bg = 1778516034;

        public static final int home_popup_promotion_right_bg = 1778516035;

        public static final int home_popup_promotion_unfetched = 1778516036;

        public static final int home_promotion_action_background_blue = 1778516037;

        public static final int home_promotion_action_background_grey = 1778516038;

        public static final int home_promotion_action_background_yellow = 1778516039;

        public static final int home_promotion_anchor_bg_blue = 1778516040;

        public static final int home_promotion_anchor_bg_purple = 1778516041;

        public static final int home_promotion_anchor_bg_red = 1778516042;

        public static final int home_promotion_item_background = 1778516043;

        public static final int home_promotion_item_background_image = 1778516044;

        public static final int home_promotion_item_bottom_background = 1778516045;

        public static final int home_promotion_refresh = 1778516046;

        public static final int home_promotion_refresh_background = 1778516047;

        public static final int home_return_btn_bkg = 1778516048;

        public static final int home_return_url_icon = 1778516049;

        public static final int home_wifi_discover_background = 1778516050;

        public static final int hot_rank_bg = 1778516051;

        public static final int hot_sight_transparent_mask_v2 = 1778516052;

        public static final int ic_loading_rotate = 1778516053;

        public static final int icon_label_count = 1778516054;

        public static final int intl_arrow_down = 1778516055;

        public static final int intl_arrow_up = 1778516056;

        public static final int intl_biz_entry_card_default = 1778516057;

        public static final int intl_biz_navi_default = 1778516058;

        public static final int intl_content_item_bg = 1778516059;

        public static final int intl_exchange_bg = 1778516060;

        public static final int intl_home_category_def = 1778516061;

        public static final int intl_home_down_arrow = 1778516062;

        public static final int intl_home_seach_listitem_bg_normal = 1778516159;

        public static final int intl_home_seach_listitem_bg_press = 1778516160;

        public static final int intl_home_search_delete_narmol = 1778516161;

        public static final int intl_home_search_delete_press = 1778516162;

        public static final int intl_home_search_icon = 1778516063;

        public static final int intl_home_tab_bar_normal = 1778516064;

        public static final int intl_home_tab_bar_o2o = 1778516065;

        public static final int intl_home_tab_bar_pressed = 1778516066;

        public static final int intl_hot_word_default_icon = 1778516067;

        public static final int intl_kb_search_history_item_bg = 1778516068;

        public static final int intl_kb_selector_search_list_item_bg = 1778516069;

        public static final int intl_kb_titlebar_search_bg = 1778516070;

        public static final int intl_search_delete_bg = 1778516071;

        public static final int item_background = 1778516072;

        public static final int item_bg_drawable = 1778516073;

        public static final int item_shop_photo_title_mask = 1778516074;

        public static final int landmark_bkg = 1778516075;

        public static final int loading_img = 1778516076;

        public static final int location_gray = 1778516077;

        public static final int location_white = 1778516078;

        public static final int map_action_back_background = 1778516079;

        public static final int map_action_navigation_background = 1778516080;

        public static final int map_and_navi = 1778516081;

        public static final int map_and_navi_bkg = 1778516082;

        public static final int map_and_navi_pressed = 1778516083;

        public static final int map_loading_background = 1778516084;

        public static final int mask_loading_img = 1778516085;

        public static final int merchant_desc = 1778516086;

        public static final int merchant_service_time = 1778516087;

        public static final int merchant_services = 1778516088;

        public static final int merchant_tag_bkg = 1778516089;

        public static final int navi_card = 1778516090;

        public static final int navi_card_bkg = 1778516091;

        public static final int navi_card_pressed = 1778516092;

        public static final int normal_rating_bar = 1778516093;

        public static final int normal_star_gray = 1778516094;

        public static final int normal_star_yellow = 1778516095;

        public static final int o2ointl_item_bg_click_drawable = 1778516096;

        public static final int play_icon = 1778516097;

        public static final int progressbar = 1778516098;

        public static final int promotion_action_text_bg = 1778516099;

        public static final int promotion_center_line = 1778516100;

        public static final int promotion_collect_text_bg = 1778516101;

        public static final int promotion_default = 1778516102;

        public static final int promotion_default_icon = 1778516103;

        public static final int promotion_frame_bkg = 1778516104;

        public static final int promotion_image_default = 1778516105;

        public static final int promotion_left_bg = 1778516106;

        public static final int promotion_right_bg = 1778516107;

        public static final int promotion_used_text_bg = 1778516108;

        public static final int promotion_vert_line = 1778516109;

        public static final int qr_code_logo = 1778516110;

        public static final int qr_code_save = 1778516111;

        public static final int qr_code_save_btn_bg = 1778516112;

        public static final int qr_code_title = 1778516113;

        public static final int rating_star_bkg = 1778516114;

        public static final int result_item_back_ground = 1778516115;

        public static final int search_empty = 1778516116;

        public static final int search_refresh = 1778516117;

        public static final int seach_listitem_bg_normal = 1778516163;

        public static final int seach_listitem_bg_press = 1778516164;

        public static final int seach_sublistitem_bg_normal = 1778516165;

        public static final int seach_sublistitem_bg_press = 1778516166;

        public static final int search_delete_narmol = 1778516167;

        public static final int search_delete_press = 1778516168;

        public static final int select_flag = 1778516118;

        public static final int selector_search_list_item_bg = 1778516119;

        public static final int selector_search_sublist_item_bg = 1778516120;

        public static final int shop_collect_btn_collected = 1778516121;

        public static final int shop_collect_btn_not_collected = 1778516122;

        public static final int shop_collected = 1778516123;

        public static final int shop_detail_rating_bar = 1778516124;

        public static final int shop_detail_star_gray = 1778516125;

        public static final int shop_detail_star_yellow = 1778516126;

        public static final int shop_not_collected = 1778516127;

        public static final int shop_recommend_label_bg = 1778516128;

        public static final int taxis = 1778516129;

        public static final int taxis_bkg = 1778516130;

        public static final int taxis_pressed = 1778516131;

        public static final int telephone = 1778516132;

        public static final int telephone_bkg = 1778516133;

        public static final int telephone_pressed = 1778516134;

        public static final int theme_activity_count_down_bg = 1778516135;

        public static final int title_left_line = 1778516136;

        public static final int title_right_line = 1778516137;

        public static final int titlebar_default_btn = 1778516138;

        public static final int total_image_count_bkg = 1778516139;

        public static final int user_guide_tab = 1778516140;

        public static final int user_guide_title = 1778516141;

        public static final int voucher_favorite_loading = 1778516142;

        public static final int voucher_favorite_loading_progress = 1778516143;

        public static final int voucher_favorite_loading_progress_white = 1778516144;

        public static final int voucher_favorite_loading_white = 1778516145;

        public static final int white_item_background = 1778516146;

        public static final int white_right_arrow = 1778516147;

        public static final int yelp_logo = 1778516148;

        public static final int yelp_stars_regular_0 = 1778516149;

        public static final int yelp_stars_regular_1 = 1778516150;

        public static final int yelp_stars_regular_1_half = 1778516151;

        public static final int yelp_stars_regular_2 = 1778516152;

        public static final int yelp_stars_regular_2_half = 1778516153;

        public static final int yelp_stars_regular_3 = 1778516154;

        public static final int yelp_stars_regular_3_half = 1778516155;

        public static final int yelp_stars_regular_4 = 1778516156;

        public static final int yelp_stars_regular_4_half = 1778516157;

        public static final int yelp_stars_regular_5 = 1778516158;
    }

    public static final class id {

        public static final int BallPulse = 1778778114;

        public static final int action_pay = 1778778133;

        public static final int ad_announcement = 1778778163;

        public static final int ad_exit = 1778778219;

        public static final int ad_href_img = 1778778221;

        public static final int address = 1778778125;

        public static final int address_info_panel = 1778778123;

        public static final int align_base_view = 1778778158;

        public static final int anim_refresh = 1778778180;

        public static final int announcement = 1778778198;

        public static final int arrow = 1778778213;

        public static final int back_return_url = 1778778168;

        public static final int benchmarkLayout = 1778778209;

        public static final int benchmarkLevel = 1778778217;

        public static final int benchmarkRate = 1778778211;

        public static final int block_hot_word = 1778778178;

        public static final int bottom_line = 1778778233;

        public static final int category_area = 1778778270;

        public static final int category_indicator = 1778778240;

        public static final int category_indicator_layout = 1778778239;

        public static final int category_view_page = 1778778238;

        public static final int check_area = 1778778266;

        public static final int check_icon = 1778778267;

        public static final int check_name = 1778778268;

        public static final int circle = 1778778112;

        public static final int city = 1778778201;

        public static final int clear_history = 1778778188;

        public static final int clear_icon = 1778778187;

        public static final int close_button = 1778778253;

        public static final int collect_list = 1778778204;

        public static final int common_button_start_id = 1778778115;

        public static final int common_tab_layout = 1778778242;

        public static final int container = 1778778223;

        public static final int content_container = 1778778129;

        public static final int count = 1778778225;

        public static final int count_view = 1778778269;

        public static final int default_search_page = 1778778177;

        public static final int desc = 1778778218;

        public static final int detail_imageView = 1778778175;

        public static final int discount_view = 1778778246;

        public static final int district_average_container = 1778778276;

        public static final int divider_line_1 = 1778778262;

        public static final int empty_block = 1778778228;

        public static final int error_panel = 1778778135;

        public static final int error_panel_stub = 1778778134;

        public static final int error_view = 1778778199;

        public static final int exchange_rate_desc = 1778778143;

        public static final int exchange_rate_icon = 1778778140;

        public static final int exchange_rate_info = 1778778141;

        public static final int exchange_rate_layout = 1778778139;

        public static final int favorite = 1778778203;

        public static final int fetch_button = 1778778252;

        public static final int flow_history = 1778778189;

        public static final int flow_history_first = 1778778190;

        public static final int flow_history_second = 1778778191;

        public static final int flow_hot_word = 1778778182;

        public static final int flow_hot_word_first = 1778778183;

        public static final int flow_hot_word_second = 1778778184;

        public static final int flow_hot_word_third = 1778778185;

        public static final int fragment_h5_map = 1778778122;

        public static final int fragment_main = 1778778162;

        public static final int framework_loading = 1778778167;

        public static final int go_ad_detail = 1778778222;

        public static final int h5_page_container = 1778778142;

        public static final int head_image = 1778778249;

        public static final int hotword_title = 1778778179;

        public static final int icon = 1778778193;

        public static final int icon_imageView = 1778778173;

        public static final int id_foot_view_progoress = 1778778116;

        public static final int information = 1778778230;

        public static final int interactiveAction = 1778778212;

        public static final int interactiveTitle = 1778778210;

        public static final int lab_history = 1778778186;

        public static final int layer_ad = 1778778220;

        public static final int layer_tag_info = 1778778154;

        public static final int left_textview = 1778778226;

        public static final int line = 1778778291;

        public static final int line_left = 1778778257;

        public static final int line_right = 1778778258;

        public static final int listview_header_progressbar = 1778778265;

        public static final int load_more = 1778778255;

        public static final int load_more_container = 1778778254;

        public static final int loading_icon = 1778778229;

        public static final int loading_panel = 1778778127;

        public static final int loading_view = 1778778136;

        public static final int main_recycler_view = 1778778165;

        public static final int map_action_back = 1778778128;

        public static final int map_action_navigation = 1778778126;

        public static final int menu_area = 1778778261;

        public static final int menu_bar_view = 1778778243;

        public static final int menu_sub_view_list = 1778778293;

        public static final int menu_view_list = 1778778292;

        public static final int name = 1778778124;

        public static final int name_view = 1778778245;

        public static final int navi_bkg = 1778778237;

        public static final int normal_rating_bar = 1778778263;

        public static final int overseas_essential = 1778778166;

        public static final int pay_container = 1778778131;

        public static final int popup_view_container = 1778778170;

        public static final int promotion_fetch_layout = 1778778250;

        public static final int promotion_layout = 1778778251;

        public static final int pull_refresh_view = 1778778164;

        public static final int qr_code_content = 1778778152;

        public static final int reasonContent = 1778778216;

        public static final int reasonIcon = 1778778215;

        public static final int recommend_desc = 1778778132;

        public static final int recycler_view = 1778778130;

        public static final int result_discount_title = 1778778282;

        public static final int result_icon_shop_discount = 1778778281;

        public static final int result_icon_shop_voucher = 1778778284;

        public static final int result_layer_discount = 1778778280;

        public static final int result_layer_voucher = 1778778283;

        public static final int result_shop_average = 1778778277;

        public static final int result_shop_comment_amount = 1778778274;

        public static final int result_shop_distance = 1778778279;

        public static final int result_shop_district = 1778778278;

        public static final int result_shop_icon = 1778778271;

        public static final int result_shop_label = 1778778275;

        public static final int result_shop_name = 1778778272;

        public static final int result_shop_star = 1778778273;

        public static final int result_voucher_title = 1778778285;

        public static final int right_textview = 1778778227;

        public static final int round = 1778778113;

        public static final int save_btn = 1778778150;

        public static final int save_btn_text = 1778778151;

        public static final int scroll_view = 1778778231;

        public static final int search_bar = 1778778137;

        public static final int search_tips_list = 1778778192;

        public static final int search_view = 1778778176;

        public static final int searchbox = 1778778202;

        public static final int selected_flag = 1778778290;

        public static final int shop_detail_web_collect = 1778778117;

        public static final int shop_detail_web_favorite = 1778778118;

        public static final int shop_detail_web_more = 1778778119;

        public static final int shop_navigation_card_action_close = 1778778149;

        public static final int shop_navigation_card_address = 1778778148;

        public static final int shop_navigation_card_address_local = 1778778147;

        public static final int shop_navigation_card_background = 1778778144;

        public static final int shop_navigation_card_name = 1778778146;

        public static final int shop_navigation_card_name_local = 1778778145;

        public static final int shop_recommends_description = 1778778286;

        public static final int shop_recommends_image = 1778778287;

        public static final int shop_recommends_list = 1778778153;

        public static final int shop_recommends_price = 1778778288;

        public static final int sigle_tab_bg = 1778778195;

        public static final int span_line = 1778778160;

        public static final int status_image = 1778778248;

        public static final int sub_menu_view = 1778778244;

        public static final int tab_bottom_line = 1778778236;

        public static final int tab_container = 1778778232;

        public static final int tab_description = 1778778196;

        public static final int tab_flag = 1778778197;

        public static final int tab_icon = 1778778234;

        public static final int tab_name = 1778778235;

        public static final int tableView = 1778778224;

        public static final int tag_view = 1778778159;

        public static final int text = 1778778289;

        public static final int textView = 1778778155;

        public static final int text_refresh = 1778778181;

        public static final int title = 1778778194;

        public static final int titleLayout = 1778778214;

        public static final int title_bar = 1778778120;

        public static final int title_bar_container = 1778778121;

        public static final int title_bar_line = 1778778138;

        public static final int title_bar_root = 1778778200;

        public static final int title_layout = 1778778256;

        public static final int title_line = 1778778260;

        public static final int titlebar = 1778778161;

        public static final int txt_count_image = 1778778157;

        public static final int txt_count_label = 1778778156;

        public static final int use_condition_view = 1778778247;

        public static final int view_more = 1778778259;

        public static final int vipIcon = 1778778207;

        public static final int vipLayout = 1778778205;

        public static final int vipLevel = 1778778206;

        public static final int vipRate = 1778778208;

        public static final int wifi_discovery = 1778778169;

        public static final int wifi_imageView = 1778778171;

        public static final int wifi_subTitle = 1778778174;

        public static final int wifi_title = 1778778172;

        public static final int wrapped_recycler_view = 1778778241;

        public static final int yelp_rating_bra = 1778778264;
    }

    public static final class layout {

        public static final int activity_general_map = 1778581504;

        public static final int activity_intl_dynamic_base = 1778581505;

        public static final int activity_shop_detail_dynamic = 1778581506;

        public static final int activity_shop_detail_web = 1778581507;

        public static final int activity_shop_navigation_card = 1778581508;

        public static final int activity_shop_qr_code = 1778581509;

        public static final int activity_shop_recommends = 1778581510;

        public static final int category_menu_cell = 1778581511;

        public static final int fragment_h5_map = 1778581512;

        public static final int include_error_panel = 1778581513;

        public static final int intl_fragment_o2o_home = 1778581514;

        public static final int intl_fragment_o2o_home_wifi_discover = 1778581515;

        public static final int intl_kb_activity_search = 1778581516;

        public static final int intl_kb_hot_word_item = 1778581517;

        public static final int intl_kb_search_history_item = 1778581518;

        public static final int intl_kb_tab_bar_view = 1778581519;

        public static final int intl_kb_view_announcement = 1778581520;

        public static final int intl_kb_view_flowtip_home = 1778581521;

        public static final int intl_kb_view_titlebar = 1778581522;

        public static final int intl_o2o_exchange_rate_view = 1778581523;

        public static final int intl_o2o_pre_auth_view = 1778581524;

        public static final int intl_pop_ad_layout = 1778581525;

        public static final int item_seach_list_main = 1778581526;

        public static final int item_search_suggest = 1778581527;

        public static final int label_text_view = 1778581528;

        public static final int layout_common_tab_blank_layout = 1778581529;

        public static final int layout_common_tab_container = 1778581530;

        public static final int layout_common_tab_item = 1778581531;

        public static final int layout_common_tab_load_complete_footer = 1778581532;

        public static final int layout_dynamic_menu = 1778581533;

        public static final int layout_dynamic_wrapped_recycler_view = 1778581534;

        public static final int layout_home_popup_promotion = 1778581535;

        public static final int layout_home_popup_view = 1778581536;

        public static final int layout_list_load_more = 1778581537;

        public static final int layout_list_title = 1778581538;

        public static final int layout_menu_bar = 1778581539;

        public static final int layout_shop_detail_comment_load_more = 1778581540;

        public static final int layout_shop_score_rating_bar = 1778581541;

        public static final int listview_header = 1778581542;

        public static final int menu_bar_check_view = 1778581543;

        public static final int menu_bar_item_view = 1778581544;

        public static final int menu_view = 1778581545;

        public static final int search_result_item = 1778581546;

        public static final int segment_item_recommends_brands = 1778581547;

        public static final int segment_item_recommends_menus = 1778581548;

        public static final int stacked_grid_no_more_view = 1778581549;

        public static final int sub_menu_item_view = 1778581550;

        public static final int sub_menu_view = 1778581551;

        public static final int submenu_layer_column = 1778581552;

        public static final int view_search_flow_tip = 1778581553;
    }

    public static final class string {

        public static final int common_tab_empty = 1778712583;

        public static final int common_tab_footer = 1778712584;

        public static final int common_tab_loading = 1778712585;

        public static final int common_tab_network_error = 1778712586;

        public static final int copy_shop_id_success = 1778712587;

        public static final int footer_loading_now = 1778712588;

        public static final int from_preffix = 1778712589;

        public static final int home_return_text = 1778712590;

        public static final int iconfont_common_action_back = 1778712591;

        public static final int iconfont_common_action_close = 1778712592;

        public static final int iconfont_common_arrow_bottom = 1778712593;

        public static final int iconfont_extend_info_action_map = 1778712594;

        public static final int iconfont_extend_info_action_navigation_card = 1778712595;

        public static final int iconfont_extend_info_action_phone = 1778712596;

        public static final int iconfont_recommended_brands_delimiter = 1778712597;

        public static final int iconfont_recommended_brands_title_decor = 1778712598;

        public static final int iconfont_shop_address_icon = 1778712599;

        public static final int iconfont_shop_business_hour_icon = 1778712600;

        public static final int iconfont_shop_services_icon = 1778712601;

        public static final int iconfont_vouchers_title_icon = 1778712602;

        public static final int intl_common_error_message_default = 1778712603;

        public static final int intl_common_flow_network_error = 1778712578;

        public static final int intl_common_flow_try_again = 1778712579;

        public static final int intl_common_system_error = 1778712580;

        public static final int intl_home_last_refresh_time = 1778712604;

        public static final int intl_home_location_city_services = 1778712581;

        public static final int intl_home_location_failure = 1778712582;

        public static final int intl_home_search_history = 1778712605;

        public static final int intl_home_search_history_clear = 1778712606;

        public static final int intl_home_title_bar_search_hint = 1778712607;

        public static final int intl_home_title_bar_select_city_title = 1778712576;

        public static final int intl_search_hotword_refresh = 1778712608;

        public static final int intl_search_hotword_title = 1778712609;

        public static final int intl_shop_detail_title = 1778712610;

        public static final int intl_tabname = 1778712577;

        public static final int listview_loading = 1778712611;

        public static final int map_action_navigation = 1778712612;

        public static final int nomore_loading = 1778712613;

        public static final int qr_code_desc = 1778712614;

        public static final int qr_code_save = 1778712615;

        public static final int report_error = 1778712616;

        public static final int search_result_data_empty_with_query = 1778712617;

        public static final int search_reuslt_title_shoplist = 1778712618;

        public static final int share = 1778712619;

        public static final int share_zhi_cancel = 1778712620;

        public static final int share_zhi_check = 1778712621;

        public static final int share_zhi_common_pre_info = 1778712622;

        public static final int share_zhi_score = 1778712623;

        public static final int share_zhi_shop_info = 1778712624;

        public static final int shop_detail_qr_generate_fail = 1778712625;

        public static final int shop_detail_qr_save_fail = 1778712626;

        public static final int shop_detail_qr_save_success = 1778712627;

        public static final int shop_navigation_card_label_address = 1778712628;

        public static final int shop_navigation_card_label_name = 1778712629;

        public static final int shop_qrcode = 1778712630;

        public static final int shop_recommends_title_menu = 1778712631;

        public static final int stacked_grid_mo_more = 1778712632;

        public static final int title_global = 1778712633;

        public static final int title_shop_collect = 1778712634;

        public static final int to_upload_refresh = 1778712635;

        public static final int try_once_again = 1778712636;

        public static final int view_more_text = 1778712637;
    }

    public static final class style {

        public static final int AppBaseTheme = 1778974720;

        public static final int AppTheme = 1778974721;

        public static final int RatingBar_Star = 1778974722;

        public static final int RatingBar_Star_Large = 1778974723;

        public static final int RatingBar_Star_Small = 1778974724;

        public static final int RatingStarStyle = 1778974725;

        public static final int VoucherLoading = 1778974726;

        public static final int VoucherLoadingWhite = 1778974727;
    }

    public static final class styleable {

        public static final int[] AVLoadingIndicatorView = {
                1778450435,
                1778450436
        };

        public static final int AVLoadingIndicatorView_indicator = 0;

        public static final int AVLoadingIndicatorView_indicator_color = 1;

        public static final int[] AutoResizeTextViewWrapper = {
                1778450437,
                1778450438,
                1778450439
        };

        public static final int AutoResizeTextViewWrapper_maxTextSize = 1;

        public static final int AutoResizeTextViewWrapper_minTextSize = 2;

        public static final int AutoResizeTextViewWrapper_precision = 0;

        public static final int[] DividerItemDecoration = {
                16842965,
                16842966,
                16842967,
                16842968,
                16842969,
                16843009,
                16843173,
                16843360
        };

        public static final int DividerItemDecoration_android_cacheColorHint = 5;

        public static final int DividerItemDecoration_android_color = 6;

        public static final int DividerItemDecoration_android_padding = 0;

        public static final int DividerItemDecoration_android_paddingBottom = 4;

        public static final int DividerItemDecoration_android_paddingLeft = 1;

        public static final int DividerItemDecoration_android_paddingRight = 3;

        public static final int DividerItemDecoration_android_paddingTop = 2;

        public static final int DividerItemDecoration_android_thickness = 7;

        public static final int[] FixedRatioFrameLayout = {
                1778450432
        };

        public static final int FixedRatioFrameLayout_ratio = 0;

        public static final int[] FixedRatioImageView = {
                1778450432
        };

        public static final int FixedRatioImageView_ratio = 0;

        public static final int[] FixedRatioLinearLayout = {
                1778450432
        };

        public static final int FixedRatioLinearLayout_ratio = 0;

        public static final int[] IconfontView = {
                1778450440
        };

        public static final int IconfontView_iconfontPath = 0;

        public static final int[] RoundCornerImageView = {
                16843176,
                16843177,
                16843178,
                16843179,
                16843180
        };

        public static final int RoundCornerImageView_android_bottomLeftRadius = 3;

        public static final int RoundCornerImageView_android_bottomRightRadius = 4;

        public static final int RoundCornerImageView_android_radius = 0;

        public static final int RoundCornerImageView_android_topLeftRadius = 1;

        public static final int RoundCornerImageView_android_topRightRadius = 2;
    }
}
