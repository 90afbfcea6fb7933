/*
 * Gives each text name a fixed int constant, so other code can refer to a piece of text by number
 * rather than by name. The class is final and has only static final literals, the same form as the
 * other holders in this package. Its 87 values rise by one per field in listed order, from
 * 493223936 to 493224022. Java inlines each value into the classes that read it, so a renumbered
 * entry reaches them only after they are recompiled.
 */
package com.alipay.android.phone.wallet.goldword;

public final class R$string {
    /**
     * Since numbering follows the listed order, adding a name in the middle would mean renumbering
     * every later field and recompiling every class that reads them; a name added at the end can
     * take 493224023.
     */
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
    public static final int edit = 493223968;
    /**
     * The six err_ entries hold the consecutive numbers 493223969 through 493223974.
     */
    public static final int err_default = 493223969;
    public static final int err_init_font = 493223970;
    public static final int err_loop_result_timeout = 493223971;
    public static final int err_network = 493223972;
    public static final int err_server_error = 493223973;
    public static final int err_unknown = 493223974;
    public static final int go_detail = 493223975;
    /**
     * money_text_format, money_text_prefix and money_text_sufix take three adjacent numbers, as do
     * the value_text_ entries further down.
     */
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
    /**
     * The share_ entries run from 493223998 to 493224011 without a gap; share_zhi_token_cancel and
     * share_zhi_token_ok are 493224008 and 493224009.
     */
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
    /**
     * Each of value_text_format and value_text_prefix has a _cashier entry with its own number;
     * the sufix entry has none, so only 493224021 exists for it.
     */
    public static final int value_text_format = 493224017;
    public static final int value_text_format_cashier = 493224018;
    public static final int value_text_prefix = 493224019;
    public static final int value_text_prefix_cashier = 493224020;
    public static final int value_text_sufix = 493224021;
    /**
     * This is the last and highest number in the class; the name matches no field in the other
     * holders here.
     */
    public static final int word_word_tips_text = 493224022;
}
