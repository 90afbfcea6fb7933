package com.alipay.android.phone.wallet.goldword;

public final class R {
    /**
     * Resource IDs for colors. Each value is a lookup key, not an ARGB color, so resolve it through a
     * Context's Resources before drawing with it.
     */
    public static final class color {
        /**
         * 493158400 is 0x1D650000: the top byte 0x1D is the package, the next byte 0x65 is the type,
         * and the low 16 bits are entry 0. The 37 entries run from 0 to 36 with no gaps.
         */
        public static final int bg_activity_open_envelope = 493158400;
        public static final int color_15_white = 493158401;
        public static final int color_201C19 = 493158402;
        public static final int color_2E2E33 = 493158403;
        public static final int color_30_DAB677 = 493158404;
        public static final int color_30_white = 493158405;
        public static final int color_39393F = 493158406;
        public static final int color_40_white = 493158407;
        public static final int color_50_white = 493158408;
        public static final int color_5D574D = 493158409;
        public static final int color_60_white = 493158410;
        public static final int color_635752 = 493158411;
        public static final int color_655954 = 493158412;
        public static final int color_734D17 = 493158413;
        public static final int color_7FF8C487 = 493158414;
        public static final int color_80_DAB677 = 493158415;
        public static final int color_962020 = 493158416;
        public static final int color_9B794F = 493158417;
        public static final int color_B92F2F = 493158418;
        public static final int color_C88A54 = 493158419;
        public static final int color_D0955A = 493158420;
        public static final int color_D68545 = 493158421;
        public static final int color_D9AD48 = 493158422;
        public static final int color_DAB677 = 493158423;
        public static final int color_DCB06F = 493158424;
        public static final int color_F3C774 = 493158425;
        public static final int color_F4C774 = 493158426;
        public static final int color_F7D287 = 493158427;
        public static final int color_F8C487 = 493158428;
        public static final int color_F9E5B2 = 493158429;
        public static final int color_FFF9CC = 493158430;
        public static final int color_white = 493158431;
        public static final int cursor_color = 493158432;
        public static final int detail_coupon_desc = 493158433;
        public static final int detail_flow_background = 493158434;
        public static final int detail_flow_receive_time = 493158435;
        public static final int open_envelope_text = 493158436;
    }

    /**
     * Dimension IDs. Resolve them to pixel sizes through Resources; the int itself is not a size.
     */
    public static final class dimen {
        public static final int detail_avatar_size = 493092865;
        public static final int detail_flow_height = 493092866;
        public static final int detail_flow_margin_top = 493092867;
        public static final int detail_gold_value_text_size = 493092868;
        public static final int detail_word_pic_size = 493092869;
        public static final int share_icon_size_h = 493092870;
        public static final int share_icon_size_w = 493092871;
        /**
         * This is entry 0 (0x1D640000). Fields are ordered by name, not by value.
         */
        public static final int titlebar_margin_top = 493092864;
    }

    /**
     * Drawable IDs of the form 0x1D62xxxx, 39 entries from 492961792 (entry 0) to 492961830 (entry
     * 38). Each field is a compile-time constant, so callers compiled against it hold the number
     * itself. If a value changes here without rebuilding those callers and the resource table, their
     * lookups miss and Resources throws NotFoundException.
     */
    public static final class drawable {
        public static final int bg_header_oval = 492961792;
        public static final int bg_open_envelope_footer = 492961793;
        public static final int bg_open_envelope_header = 492961794;
        public static final int bg_send_detail = 492961795;
        public static final int bg_send_share_btn = 492961796;
        public static final int bg_send_share_btn_pressed = 492961797;
        public static final int bg_send_share_btn_selector = 492961798;
        public static final int bg_share_header_oval = 492961799;
        public static final int bg_share_page = 492961800;
        public static final int btn_open_envelope = 492961801;
        public static final int btn_share_alipay = 492961802;
        public static final int btn_share_dingding = 492961803;
        public static final int btn_share_weixin = 492961804;
        public static final int change = 492961805;
        public static final int change_btn_bg = 492961806;
        public static final int change_btn_disable = 492961807;
        public static final int change_btn_disable_bg = 492961808;
        public static final int change_btn_enable_bg = 492961809;
        public static final int color_share_btn = 492961810;
        public static final int cursor_drawable = 492961811;
        public static final int default_user_avatar = 492961812;
        public static final int detail_default_word = 492961813;
        /**
         * The name edit is also used in R$id and R$string, each with a different value. The class a
         * field is read from, not the name, picks the resource.
         */
        public static final int edit = 492961814;
        public static final int edit_btn_selector = 492961815;
        public static final int edit_disable = 492961816;
        public static final int gold_word_gradient = 492961817;
        public static final int main_content_bg = 492961818;
        public static final int quote_left = 492961819;
        public static final int quote_right = 492961820;
        public static final int send_btn_bg = 492961821;
        public static final int send_btn_disable_bg = 492961822;
        public static final int send_btn_enable_bg = 492961823;
        public static final int send_btn_text_selector = 492961824;
        public static final int share_dialog_icon = 492961825;
        public static final int share_dingding_icon = 492961826;
        public static final int wall_tip = 492961827;
        public static final int word_wall_focus_bg = 492961828;
        public static final int word_wall_normal_bg = 492961829;
        public static final int word_wall_tips = 492961830;
    }

    /**
     * View IDs with type byte 0x68: 85 entries from 493355008 to 493355092. Values must stay distinct
     * within this class. findViewById returns the first view in the tree whose ID matches, so two
     * fields sharing a number would reach the same view.
     */
    public static final class id {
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
        /**
         * quote_left and quote_right also appear in R$drawable with other values. Only these numbers
         * match view IDs set in layouts; the drawable ones find no view.
         */
        public static final int quote_left = 493355020;
        public static final int quote_right = 493355022;
        public static final int remark = 493355073;
        public static final int rl_coupon_card = 493355037;
        public static final int rl_coupon_detail_container = 493355016;
        /**
         * rl_root_container holds entry 0 (0x1D680000). The low 16 bits of every other ID here count
         * up from it.
         */
        public static final int rl_root_container = 493355008;
        public static final int rl_save_to_wealth = 493355028;
        public static final int rl_share_alipay = 493355052;
        public static final int rl_share_dingding = 493355054;
        /**
         * This ID, like every field here, is matched by number at run time. Renaming the field changes
         * nothing for a layout already built, but changing the number breaks every lookup that uses
         * it.
         */
        public static final int rl_share_zhitoken = 493355053;
        public static final int scrollView = 493355077;
        public static final int send_btn = 493355088;
        public static final int separator = 493355023;
        public static final int titleBar = 493355035;
        public static final int titleBarTip = 493355036;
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
        public static final int tv_value_prefix = 493355068;
        public static final int tv_value_sufix = 493355069;
        public static final int word = 493355071;
        public static final int word_container = 493355070;
        public static final int word_wall = 493355079;
        public static final int word_wall_tips = 493355081;
        /**
         * This is the highest entry: 493355092 - 493355008 = 84 = 0x54.
         */
        public static final int word_wall_tips_container = 493355092;
    }

    /**
     * Layout IDs for inflating screens: 12 entries, 493027328 (0x1D630000) through 493027339. Only
     * these values are layout resources, so passing an ID from another class to inflate does not load
     * a layout.
     */
    public static final class layout {
        public static final int activity_detail = 493027328;
        public static final int activity_open_envelope = 493027329;
        public static final int activity_share = 493027330;
        public static final int detail_action_layout = 493027331;
        public static final int detail_desc_layout = 493027332;
        public static final int detail_flow_view = 493027333;
        public static final int gold_amount_layout = 493027334;
        public static final int gold_value_layout = 493027335;
        public static final int gold_word_layout = 493027336;
        public static final int main = 493027337;
        public static final int word_layout = 493027338;
        public static final int word_wall_layout = 493027339;
    }

    /**
     * String IDs with type byte 0x66: 87 entries from 493223936 (entry 0) to 493224022 (entry 86 =
     * 0x56). Read text through getString. The int is only a key, so appending it to text yields its
     * digits, not the string. An ID outside the table makes getString throw
     * Resources.NotFoundException.
     */
    public static final class string {
        public static final int alert_goldword_offline = 493223936;
        public static final int app_title = 493223937;
        public static final int avatar = 493223938;
        public static final int change_btn_text = 493223939;
        public static final int check_now = 493223940;
        public static final int checkedbox_checked_desc = 493223941;
        public static final int checkedbox_unchecked_desc = 493223942;
        public static final int confirm = 493223943;
        public static final int coupon_expired = 493223944;
        public static final int coupon_ready = 493223945;
        public static final int detail_continue_send = 493223946;
        public static final int detail_coupon_expired = 493223947;
        public static final int detail_creator_send = 493223948;
        public static final int detail_creator_you = 493223949;
        public static final int detail_crowd_no = 493223950;
        public static final int detail_desc_can_receive = 493223951;
        public static final int detail_desc_expired_cash_return = 493223952;
        public static final int detail_desc_expired_gold_record = 493223953;
        public static final int detail_desc_expired_gold_return = 493223954;
        public static final int detail_go_coupon_list = 493223955;
        public static final int detail_gold_value = 493223956;
        public static final int detail_gold_will_return_record = 493223957;
        public static final int detail_save_to_account = 493223958;
        public static final int detail_save_to_wealth = 493223959;
        public static final int detail_send_coupon = 493223960;
        public static final int detail_status_fail = 493223961;
        public static final int detail_status_receiving = 493223962;
        public static final int detail_status_success = 493223963;
        public static final int detail_title = 493223964;
        public static final int detail_titlebar_tip = 493223965;
        public static final int detail_value_cash = 493223966;
        public static final int detail_value_text_format = 493223967;
        /**
         * edit has a different value here than in R$id and R$drawable. Passing the view or drawable ID
         * to getString does not return this text.
         */
        public static final int edit = 493223968;
        public static final int err_default = 493223969;
        public static final int err_init_font = 493223970;
        public static final int err_loop_result_timeout = 493223971;
        public static final int err_network = 493223972;
        public static final int err_server_error = 493223973;
        public static final int err_unknown = 493223974;
        public static final int go_detail = 493223975;
        public static final int money_text_format = 493223976;
        public static final int money_text_prefix = 493223977;
        public static final int money_text_sufix = 493223978;
        public static final int need_agree_protocol_err = 493223979;
        public static final int no_more_coupon = 493223980;
        public static final int open = 493223981;
        public static final int open_agree_protocol = 493223982;
        public static final int open_protocol_desc = 493223983;
        public static final int open_sent_a_coupon = 493223984;
        public static final int prepare_fail = 493223985;
        public static final int preparing = 493223986;
        public static final int protocol_agreement_default = 493223987;
        public static final int protocol_bank_default = 493223988;
        public static final int protocol_tips1_template = 493223989;
        public static final int protocol_tips_default = 493223990;
        public static final int querying = 493223991;
        public static final int querying_gold_price = 493223992;
        public static final int return_tip = 493223993;
        public static final int return_tip_gold = 493223994;
        public static final int self_edit = 493223995;
        public static final int send_btn_text = 493223996;
        public static final int send_btn_text_cashier = 493223997;
        public static final int share_by_zhitoken = 493223998;
        public static final int share_dingding_title = 493223999;
        public static final int share_dingding_unavailable = 493224000;
        public static final int share_gold_word_desc = 493224001;
        public static final int share_no_dingding = 493224002;
        public static final int share_select_chanel_title = 493224003;
        public static final int share_success = 493224004;
        public static final int share_title = 493224005;
        public static final int share_to_alipay = 493224006;
        public static final int share_to_dingding = 493224007;
        public static final int share_zhi_token_cancel = 493224008;
        public static final int share_zhi_token_ok = 493224009;
        public static final int share_zhi_token_share_title = 493224010;
        public static final int share_zhi_token_title = 493224011;
        public static final int str_close = 493224012;
        public static final int str_return = 493224013;
        public static final int title_open_envelope = 493224014;
        public static final int titlebar_right_btn_text = 493224015;
        public static final int transaction_tips = 493224016;
        public static final int value_text_format = 493224017;
        public static final int value_text_format_cashier = 493224018;
        public static final int value_text_prefix = 493224019;
        public static final int value_text_prefix_cashier = 493224020;
        public static final int value_text_sufix = 493224021;
        /**
         * word_word_tips_text is the last entry, 0x1D660056. Fields are sorted by name, so a field's
         * position in this list gives no hint of its value.
         */
        public static final int word_word_tips_text = 493224022;
    }
}
