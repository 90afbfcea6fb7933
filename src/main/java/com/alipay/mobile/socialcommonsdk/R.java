package com.alipay.mobile.socialcommonsdk;

public final class R {

    public static final class attr {
        public static final int extAttr = 989921280;
    }

    public static final class color {
        public static final int button_select = 990248966;
        public static final int colorBlack = 990248960;
        public static final int colorWhite = 990248961;
        public static final int color_user_grade_huangjin = 990248967;
        public static final int colorccc = 990248970;
        public static final int devider_color = 990248972;
        public static final int dialog_input_cursor = 990248968;
        public static final int dialog_menu = 990248974;
        public static final int filter_et_bg = 990248963;
        public static final int header_back = 990248975;
        public static final int header_divider = 990248976;
        public static final int life_emotion_line_color = 990248965;
        public static final int single_choice_dialog_bg = 990248964;
        public static final int single_choice_dialog_item_color = 990248969;
        public static final int single_choice_dialog_seperator_color = 990248962;
        public static final int single_choice_dialog_title_color = 990248971;
        public static final int tab_arrow_pressed_bg = 990248973;
    }

    public static final class dimen {
        public static final int app_stage_min_height = 990183432;
        public static final int at_person_avatar_height = 990183427;
        public static final int emotion_default_height = 990183428;
        public static final int emotion_default_height_max = 990183429;
        public static final int emotion_default_height_min = 990183431;
        public static final int header_divider_height_normal = 990183433;
        public static final int icon_edit_bottom_op = 990183424;
        public static final int icon_edit_icon_margin_left = 990183426;
        public static final int icon_edit_margin_left = 990183425;
        public static final int icon_margin_bottom = 990183430;
    }

    public static final class drawable {
        public static final int bg_dialog_neutral_button = 989986846;
        public static final int blue_button_selector = 989986823;
        public static final int captrue_normal = 989986820;
        public static final int captrue_pressed = 989986824;
        public static final int chat_msg_inputbox_focused = 989986819;
        public static final int chat_msg_inputbox_normal = 989986826;
        public static final int checkbox_checked = 989986827;
        public static final int checkbox_unchecked = 989986829;
        public static final int contact_account_icon = 989986825;
        public static final int contact_myself = 989986853;
        public static final int custom_dialog_bg = 989986822;
        public static final int custom_dialog_button_item_selector = 989986842;
        public static final int dialog_input_cursor = 989986831;
        public static final int emotion_normal = 989986845;
        public static final int emotion_pressed = 989986836;
        public static final int emotion_selector = 989986832;
        public static final int expression_normal = 989986854;
        public static final int expression_pressed = 989986855;
        public static final int header_fail_ignore_back = 989986833;
        public static final int header_fail_retry_back = 989986838;
        public static final int hint_bg = 989986851;
        public static final int hint_normal = 989986844;
        public static final int hint_pressed = 989986856;
        public static final int hint_sel = 989986847;
        public static final int hint_sel_selector = 989986849;
        public static final int hint_selector = 989986848;
        public static final int input_selector = 989986852;
        public static final int keyboard_normal = 989986835;
        public static final int keyboard_pressed = 989986839;
        public static final int location_normal = 989986821;
        public static final int location_pressed = 989986834;
        public static final int location_sel = 989986858;
        public static final int location_sel_selector = 989986859;
        public static final int location_selector = 989986843;
        public static final int mobile_icon = 989986850;
        public static final int published_fail = 989986860;
        public static final int recent_more = 989986840;
        public static final int round_checkbox = 989986857;
        public static final int sel_photo_normal = 989986818;
        public static final int sel_photo_press = 989986830;
        public static final int selector_cap = 989986861;
        public static final int selector_header = 989986862;
        public static final int selector_photo = 989986841;
        public static final int tab_arrow = 989986828;
        public static final int tab_arrow_bg_selector = 989986817;
        public static final int topic_normal = 989986863;
        public static final int topic_selected = 989986864;
        public static final int topic_selector = 989986865;
        public static final int xlistview_arrow = 989986816;
        public static final int zhi = 989986837;
    }

    public static final class id {
        public static final int bottom_line = 990314531;
        public static final int cancel = 990314524;
        public static final int confirm = 990314525;
        public static final int emotion_button = 990314498;
        public static final int emotion_button_line = 990314496;
        public static final int emotion_button_pannel = 990314497;
        public static final int empty_view = 990314508;
        public static final int et_input = 990314522;
        public static final int fail_button_ignore = 990314511;
        public static final int fail_button_retry = 990314512;
        public static final int fail_icon = 990314509;
        public static final int fail_tips = 990314510;
        public static final int hint_button = 990314503;
        public static final int hint_layout = 990314502;
        public static final int hint_num = 990314504;
        public static final int hlv = 990314527;
        public static final int input_tip = 990314520;
        public static final int iv_icon = 990314513;
        public static final int iv_icon_cover = 990314516;
        public static final int iv_icon_tag = 990314514;
        public static final int iv_search = 990314529;
        public static final int iv_space = 990314515;
        public static final int ll_so = 990314528;
        public static final int location_button = 990314501;
        public static final int rl_buttons = 990314523;
        public static final int rl_input = 990314519;
        public static final int rl_whole = 990314517;
        public static final int search_bar_inputbox = 990314530;
        public static final int selector_cap_button = 990314499;
        public static final int selector_image_button = 990314500;
        public static final int title = 990314518;
        public static final int tv_left_count = 990314521;
        public static final int topic_button = 990314506;
        public static final int topic_layout = 990314505;
        public static final int topic_red_dot = 990314507;
        public static final int whole_bg = 990314526;
        public static final int xlistview_footer_content = 990314532;
        public static final int xlistview_footer_hint_textview = 990314534;
        public static final int xlistview_footer_progressbar = 990314533;
        public static final int xlistview_header_arrow = 990314539;
        public static final int xlistview_header_content = 990314535;
        public static final int xlistview_header_hint_textview = 990314537;
        public static final int xlistview_header_progressbar = 990314540;
        public static final int xlistview_header_text = 990314536;
        public static final int xlistview_header_time = 990314538;
    }

    public static final class layout {
        public static final int edit_bottom_view = 990052352;
        public static final int header_pub_fail = 990052353;
        public static final int icon_layout = 990052354;
        public static final int layout_custom_dialog = 990052355;
        public static final int search_friend_layout = 990052356;
        public static final int xlistview_footer = 990052357;
        public static final int xlistview_header = 990052358;
    }

    public static final class string {
        public static final int account_search = 990117909;
        public static final int alipay_prefix = 990117910;
        public static final int cancel = 990117903;
        public static final int complete = 990117911;
        public static final int confirm = 990117902;
        public static final int contacts_search = 990117912;
        public static final int discussion_entry = 990117897;
        public static final int edit_bottom_at = 990117913;
        public static final int edit_bottom_cap = 990117914;
        public static final int edit_bottom_emj = 990117915;
        public static final int edit_bottom_img = 990117916;
        public static final int edit_bottom_keyboard = 990117917;
        public static final int edit_bottom_loc = 990117918;
        public static final int edit_bottom_topic = 990117932;
        public static final int group_nickname_search = 990117919;
        public static final int ignore = 990117920;
        public static final int label_search = 990117921;
        public static final int loading_more = 990117894;
        public static final int members = 990117905;
        public static final int msg_at_hint_m1 = 990117908;
        public static final int msg_location_hint = 990117907;
        public static final int new_friend = 990117899;
        public static final int new_friend_request = 990117898;
        public static final int nickname_search = 990117922;
        public static final int one_phone_multi_alipay = 990117923;
        public static final int private_msg_entry = 990117896;
        public static final int realname_had_search = 990117924;
        public static final int realname_search = 990117925;
        public static final int recommend_msg_box_bizMemo_after_read = 990117926;
        public static final int recommend_tip = 990117900;
        public static final int related_items = 990117904;
        public static final int remark_name_search = 990117927;
        public static final int retry = 990117928;
        public static final int search = 990117901;
        public static final int select_participant = 990117929;
        public static final int send_life_message_fail = 990117930;
        public static final int share_dialog_title = 990117906;
        public static final int stranger_entry = 990117895;
        public static final int ta = 990117931;
        public static final int xlistview_footer_hint_normal = 990117892;
        public static final int xlistview_footer_hint_ready = 990117893;
        public static final int xlistview_header_hint_loading = 990117890;
        public static final int xlistview_header_hint_normal = 990117888;
        public static final int xlistview_header_hint_ready = 990117889;
        public static final int xlistview_header_last_time = 990117891;
    }

    public static final class styleable {
        public static final int[] HorizontalListView = {16843003, 16843004, 16843051};
        public static final int HorizontalListView_android_choiceMode = 2;
        public static final int HorizontalListView_android_drawSelectorOnTop = 1;
        public static final int HorizontalListView_android_listSelector = 0;
    }
}
