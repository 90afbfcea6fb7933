/*
 * Names 73 drawable resources with int constants, one public static final field each, listed
 * alphabetically. The values rise by exactly one per line, from 453115904 for anim_bg to 453115976
 * for video_play, so no two names share a value. The class holds no state and no logic, and
 * callers read the fields statically. Each field is a constant variable set from a literal, so
 * Java copies its value into any class that reads it when that class is compiled, and a changed
 * value reaches those readers only after they are recompiled.
 */
package com.alipay.android.phone.o2o.lifecircle.ui;

/**
 * Final and made up only of static constants, so it cannot be subclassed and an instance would add
 * nothing.
 */
public final class R$drawable {
    /**
     * anim_bg opens the run at 453115904. It is not the same value as R$id.anim_bg, which is
     * 453574678, so the two same-named fields cannot stand in for each other.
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
    /**
     * Each value is 453115904 plus the field's zero-based position. lc_dockbar_answer is at
     * position 36, giving 453115904 + 36 = 453115940.
     */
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
    public static final int lc_search_ask = 453115955;
    public static final int lc_search_empty = 453115956;
    public static final int lc_search_feedback = 453115957;
    public static final int lc_to_answer = 453115958;
    public static final int lc_view_all_rect = 453115959;
    /**
     * The run continues without gaps. like_icon at position 55 gives 453115904 + 55 = 453115959 +
     * 1 = 453115960, which matches its value.
     */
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
    /**
     * video_play closes the run at 453115976. That is below 453443584, the lowest R$string value,
     * so a drawable constant never equals a string constant.
     */
    public static final int video_play = 453115976;

    /**
     * Public no-argument constructor with an empty body; there are no instance fields for it to
     * set.
     */
    public R$drawable() {
    }
}
