/*
 * Table of drawable resource identifiers, one int per drawable name, passed to Android resource
 * lookups such as image setters. The values are fixed and must match the packaged resources;
 * nothing here computes them.
 */
package com.alipay.android.phone.o2o.lifecircle;

public final class R$drawable {
    /**
     * Every value shares the upper part 0x1b02, and the lower part rises by one in declaration
     * order. It starts at 0x0000 here and ends at 0x0048, so name order and numeric order agree.
     * anim_bg also appears in R$id with a different value; the two tables are separate, so the
     * same name refers to different resources.
     */
    public static final int anim_bg = 0x1b020000;
    public static final int arrow = 0x1b020001;
    public static final int article_badge = 0x1b020002;
    /**
     * The ask_anim_circle_* drawables are distinct from the circle_one, circle_two and circle_tree
     * view ids in R$id. Pass each constant only to a lookup of its own kind: a drawable id given
     * to findViewById matches no view.
     */
    public static final int ask_anim_circle_one = 0x1b020003;
    public static final int ask_anim_circle_tree = 0x1b020004;
    public static final int ask_anim_circle_two = 0x1b020005;
    public static final int ask_anim_core_bg = 0x1b020006;
    public static final int ask_del_item = 0x1b020007;
    public static final int ask_icon = 0x1b020008;
    public static final int ask_random_default = 0x1b020009;
    public static final int ask_search_close = 0x1b02000a;
    public static final int ask_search_error = 0x1b02000b;
    /**
     * These are static final int constants with constant initializers, so Java copies each value
     * into the code that uses it. A changed value is only seen after those callers are recompiled.
     */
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
    /**
     * lc_hot_text_bg, lc_hot_text_bg_normal and lc_hot_text_bg_press are three separate resources
     * with consecutive values. Choosing one does not select the others.
     */
    public static final int lc_hot_text_bg = 0x1b02002b;
    public static final int lc_hot_text_bg_normal = 0x1b02002c;
    public static final int lc_hot_text_bg_press = 0x1b02002d;
    public static final int lc_my_question_empty = 0x1b02002e;
    public static final int lc_my_question_empty_btn_bg = 0x1b02002f;
    public static final int lc_question_btn_bg = 0x1b020030;
    public static final int lc_question_btn_click_bg = 0x1b020031;
    public static final int lc_recommend_shop = 0x1b020032;
    public static final int lc_search_ask = 0x1b020033;
    /**
     * lc_search_empty is also an id in R$id (0x1b090079); this drawable entry is 0x1b020034, and
     * the two must not be swapped.
     */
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
    /**
     * submit_comment_addimg_btn, its _bg entry and its _pressed entry are separate identifiers,
     * each needing its own lookup.
     */
    public static final int submit_comment_addimg_btn = 0x1b020041;
    public static final int submit_comment_addimg_btn_bg = 0x1b020042;
    public static final int submit_comment_addimg_btn_pressed = 0x1b020043;
    public static final int submit_comment_dishes_bg = 0x1b020044;
    public static final int submit_comment_top_bottom_line = 0x1b020045;
    public static final int theme_answer_icon = 0x1b020046;
    public static final int theme_tips_icon = 0x1b020047;
    /**
     * Last entry, with lower part 0x0048, which makes 73 drawables in all.
     */
    public static final int video_play = 0x1b020048;
}
