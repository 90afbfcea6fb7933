/*
 * Gives each view name a fixed int constant, in the same final, static-only form as the other
 * holders in this package. Unlike the color, drawable, layout and string holders, the fields here
 * are sorted by name, but their numbers are not. The values lie between 493355008 and 493355092.
 * Each is a compile-time constant inlined into the code that reads it, so a renumbered entry
 * reaches callers only after they are recompiled. Any new id needs a number that no other field
 * here uses.
 */
package com.alipay.android.phone.wallet.goldword;

public final class R$id {
    /**
     * The numbers jump around against the names: amount is 493355075, while arc_header_view just
     * below it is 493355049.
     */
    public static final int amount = 493355075;
    public static final int arc_header_view = 493355049;
    public static final int background = 493355076;
    public static final int bg_arc_header = 493355010;
    public static final int cardBg = 493355083;
    public static final int change_container = 493355080;
    public static final int click_layer = 493355078;
    public static final int content_container = 493355009;
    public static final int desc = 493355074;
    public static final int divider = 493355057;
    public static final int edit = 493355072;
    public static final int gold_word = 493355084;
    public static final int gold_word_holder = 493355082;
    public static final int iv_bg_footer = 493355038;
    public static final int iv_bg_header = 493355039;
    public static final int iv_btn_close = 493355041;
    public static final int iv_btn_open = 493355040;
    public static final int iv_coupon_detail_bg = 493355017;
    public static final int iv_creator_avatar = 493355011;
    public static final int iv_page_bg = 493355048;
    public static final int iv_receiver_avatar = 493355060;
    public static final int iv_save_to_wealth_arrow = 493355030;
    public static final int iv_word = 493355019;
    public static final int lav_loading_view = 493355066;
    public static final int ll_action = 493355031;
    public static final int ll_btn_container = 493355051;
    public static final int ll_coupon_detail = 493355018;
    public static final int ll_creator_info = 493355012;
    public static final int ll_go_detail = 493355046;
    public static final int ll_gold_info = 493355025;
    public static final int ll_loading_layout = 493355064;
    public static final int ll_protocol = 493355043;
    public static final int network_error = 493355034;
    public static final int open_protocol = 493355087;
    public static final int open_protocol_checkbox = 493355086;
    public static final int open_protocol_container = 493355085;
    public static final int padding = 493355091;
    public static final int pcb_agree_protocol = 493355044;
    public static final int protocol_layout = 493355089;
    public static final int protocol_tip2 = 493355090;
    public static final int quote_left = 493355020;
    public static final int quote_right = 493355022;
    public static final int remark = 493355073;
    public static final int rl_coupon_card = 493355037;
    public static final int rl_coupon_detail_container = 493355016;
    /**
     * This holds the lowest number in the class, 493355008; content_container has 493355009 and
     * bg_arc_header has 493355010.
     */
    public static final int rl_root_container = 493355008;
    public static final int rl_save_to_wealth = 493355028;
    /**
     * The three share entries run 493355052, 493355053, 493355054 in the order alipay, zhitoken,
     * dingding, which is not the alphabetical order they are listed in.
     */
    public static final int rl_share_alipay = 493355052;
    public static final int rl_share_dingding = 493355054;
    public static final int rl_share_zhitoken = 493355053;
    public static final int scrollView = 493355077;
    public static final int send_btn = 493355088;
    public static final int separator = 493355023;
    public static final int titleBar = 493355035;
    public static final int titleBarTip = 493355036;
    /**
     * tv_amount_prefix and tv_amount_sufix are 493355065 and 493355067, with lav_loading_view's
     * 493355066 between them.
     */
    public static final int tv_amount_prefix = 493355065;
    public static final int tv_amount_sufix = 493355067;
    public static final int tv_cash_amount = 493355024;
    public static final int tv_coupon_desc = 493355042;
    public static final int tv_coupon_ready = 493355050;
    public static final int tv_coupon_return_tip = 493355032;
    public static final int tv_creator_name = 493355013;
    public static final int tv_crowd_no = 493355033;
    public static final int tv_detail_desc = 493355059;
    public static final int tv_go_detail = 493355047;
    public static final int tv_gold_amount = 493355026;
    public static final int tv_gold_value = 493355027;
    public static final int tv_left_action = 493355056;
    public static final int tv_protocol = 493355045;
    public static final int tv_receive_status = 493355062;
    public static final int tv_receive_time = 493355063;
    public static final int tv_receiver_name = 493355061;
    public static final int tv_remark = 493355021;
    public static final int tv_right_action = 493355058;
    public static final int tv_save_to_wealth = 493355029;
    public static final int tv_send_info = 493355014;
    public static final int tv_share_desc = 493355055;
    public static final int tv_third_party_time_out = 493355015;
    /**
     * The value prefix and sufix pair take the adjacent numbers 493355068 and 493355069.
     */
    public static final int tv_value_prefix = 493355068;
    public static final int tv_value_sufix = 493355069;
    public static final int word = 493355071;
    public static final int word_container = 493355070;
    public static final int word_wall = 493355079;
    public static final int word_wall_tips = 493355081;
    /**
     * This holds the highest number in the class, 493355092, well above word_wall_tips at
     * 493355081.
     */
    public static final int word_wall_tips_container = 493355092;
}
