/*
 * Names 146 view identifiers with int constants, one field each, listed alphabetically. Unlike the
 * drawable and string classes, the values do not follow the order of declaration. Taken together,
 * they cover every integer from 453574656 to 453574801 exactly once, so each name has its own
 * value. The whole range lies above both the string range and the drawable range, so an id never
 * equals a constant from either class. Because they are static finals set from literals, the
 * values are compile-time constants that reading classes copy in when they are compiled.
 */
package com.alipay.android.phone.o2o.lifecircle.ui;

/**
 * Final and made up only of static constants, so it cannot be subclassed and carries no instance
 * state.
 */
public final class R$id {
    /**
     * ad_wrapper is 453574657, one above the lowest value in the set. That lowest value belongs to
     * rl_container, which is listed much further down.
     */
    public static final int ad_wrapper = 453574657;
    /**
     * Same name as R$drawable.anim_bg, but a different value. Code that mixes up the two classes
     * gets 453574678 where 453115904 was meant.
     */
    public static final int anim_bg = 453574678;
    public static final int anim_bg_img = 453574679;
    public static final int anim_header_title = 453574688;
    /**
     * Alphabetical listing hides the value order here. anim_title_left (453574689) comes before
     * anim_title (453574690), which comes before anim_title_right (453574691), even though
     * anim_title is declared first.
     */
    public static final int anim_title = 453574690;
    public static final int anim_title_left = 453574689;
    public static final int anim_title_right = 453574691;
    public static final int attention_guide_wrap = 453574674;
    /**
     * In value order the three circles run circle_tree (453574680), circle_two (453574681), then
     * circle_one (453574682), which is the reverse of their listing here.
     */
    public static final int circle_one = 453574682;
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
    /**
     * hand_up_question holds 453574801, the highest value in the set, which is 145 above the
     * lowest.
     */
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
    /**
     * rl_container holds 453574656, the lowest value in the set. Together with hand_up_question,
     * it bounds the 146-value range, which has no gaps.
     */
    public static final int rl_container = 453574656;
    public static final int rtv_msg_tip = 453574732;
    public static final int scrollView = 453574663;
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
    public static final int suggest_shop_num = 453574668;
    public static final int switch_item = 453574787;
    public static final int tab_empty_cdp = 453574743;
    public static final int tab_empty_view = 453574744;
    public static final int table_iconView = 453574778;
    public static final int table_left_text = 453574779;
    public static final int table_left_text_2 = 453574783;
    public static final int table_right_text = 453574781;
    /**
     * theme_detail_container at 453574800 sits directly below hand_up_question, the top of the
     * range.
     */
    public static final int theme_detail_container = 453574800;
    public static final int title = 453574714;
    public static final int titleLayout = 453574767;
    public static final int title_bar = 453574658;
    public static final int title_input = 453574693;
    public static final int title_num = 453574694;
    /**
     * travel_close at 453574753 fills the gap between ques_to_answer_desc (453574752) and
     * entrance_close (453574754). Those two are declared far apart from it.
     */
    public static final int travel_close = 453574753;
    public static final int tv_area = 453574662;
    public static final int tv_suggest_merchant_title = 453574671;
    public static final int tv_tab_title = 453574731;
    public static final int tv_theme_title = 453574661;
    public static final int user_face = 453574686;
    public static final int viewpager = 453574735;

    /**
     * Public no-argument constructor with an empty body; the class has nothing to initialise.
     */
    public R$id() {
    }
}
