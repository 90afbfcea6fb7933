/*
 * Names 106 string resources with int constants declared alphabetically. The values rise by one
 * per line, from 453443584 for add_answer_area to 453443689 for theme_title. The class keeps no
 * state, and its fields are read statically. Because they are static finals set from literals, the
 * values are compile-time constants that reading classes copy in when compiled, so a changed value
 * reaches them only after recompilation. The range lies between the drawable range, which ends at
 * 453115976, and the id range, which starts at 453574656, so values never collide across the three
 * classes.
 */
package com.alipay.android.phone.o2o.lifecircle.ui;

/**
 * Final and made up only of static constants, so it cannot be subclassed and an instance would
 * carry nothing.
 */
public final class R$string {
    /**
     * Each value is 453443584 plus the field's zero-based position. ask_dialog_limit_all_long,
     * seven fields below, is 453443584 + 7 = 453443591.
     */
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
     * The numbered tips sit next to each other in the alphabetical listing, so their values also
     * run in suffix order: 453443614, 453443615 and 453443616.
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
    /**
     * kb_exceed_limit is at position 51, so its value is 453443584 + 51 = 453443635.
     */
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
    /**
     * loading is at position 82, giving 453443584 + 82 = 453443666.
     */
    public static final int loading = 453443666;
    public static final int question_guide_btn = 453443667;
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
    public static final int suggest_shop_num = 453443686;
    public static final int text_has_exceed = 453443687;
    public static final int theme_no_list_tips = 453443688;
    /**
     * theme_title closes the range at 453443689, which is 105 above the first value, one value for
     * each of the 106 fields. A new field needs a value outside 453443584 to 453443689, or it
     * would share one with an existing field.
     */
    public static final int theme_title = 453443689;

    /**
     * Public no-argument constructor with an empty body; there are no instance fields to set.
     */
    public R$string() {
    }
}
