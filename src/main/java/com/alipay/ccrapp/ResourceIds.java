/*
 * Defines fixed int identifiers, grouped into seven nested classes by kind: layouts, strings,
 * drawables, styles, colors, dimensions and views. The code has no methods and no mutable state,
 * so callers read the constants by qualified name, such as ResourceIds.StringIds.app_name, and
 * nothing here checks how they are used. Within each nested class the values share their upper 16
 * bits: 0x2043 for layouts, 0x2044 for strings, 0x2042 for drawables, 0x2048 for styles, 0x2046
 * for colors, 0x2047 for dimensions and 0x2049 for views. Every field is a static final int with a
 * constant initializer, so Java copies the value into each class that reads it, and a changed
 * number reaches those callers only after they are recompiled.
 */
package com.alipay.ccrapp;

/**
 * Acts only as an outer namespace: it is final and declares no fields of its own, so every value
 * is reached through a nested class. The same simple name can appear in several nested classes
 * with different values. For example, card_remark is 0x2043000a in LayoutIds, 0x204400e7 in
 * StringIds and 0x2049004d in ViewIds, so the nested class name is what picks the right one.
 */
public final class ResourceIds {

    /**
     * Holds 40 layout ids whose values fill 0x20430000 through 0x20430027 with no gap and no
     * repeat, though the declaration order does not follow the numbers. A new entry that keeps
     * this set gap-free would take 0x20430028. Giving a new name a value already listed here would
     * make two names equal, and nothing in the class would catch it.
     */
    public static final class LayoutIds {

        /**
         * ViewIds also declares banner_view, as 0x204900a7. Both are plain ints, so the compiler
         * cannot catch one being passed where the other is meant; only the nested class name tells
         * them apart.
         */
        public static final int banner_view = 0x20430005;
        public static final int ccr_activity_index = 0x2043000d;
        public static final int ccr_activity_bill_query_index = 0x2043000c;
        public static final int ccr_list_view_header = 0x20430015;
        public static final int bankcard_header = 0x20430004;
        public static final int ccr_online_email_bill_checkresult = 0x20430016;
        public static final int card_setting = 0x2043000b;
        public static final int bill_query_index_fragment = 0x20430006;
        public static final int authentication_fragment = 0x20430003;
        public static final int ccr_alert_dialog = 0x2043000e;
        public static final int ccr_bankaccountitem = 0x2043000f;
        public static final int ccr_bankaccountselect = 0x20430010;
        public static final int card_list = 0x20430008;
        public static final int card_list_footer = 0x20430009;
        public static final int billinfo_deduct_item = 0x20430007;
        /**
         * The numeric order starts here at 0x20430000 and continues with appoint_repay at 0x01 and
         * appoint_result at 0x02, both of which are declared further down.
         */
        public static final int add_card = 0x20430000;
        /**
         * StringIds.card_remark (0x204400e7) and ViewIds.card_remark (0x2049004d) share this name,
         * but this layout value is 0x2043000a.
         */
        public static final int card_remark = 0x2043000a;
        public static final int ccr_billinfo_view = 0x20430011;
        public static final int foreign_bill_info_view = 0x2043001a;
        public static final int no_card = 0x2043001b;
        /**
         * StringIds.repay is 0x204400d5. This layout constant with the same name is 0x2043001c,
         * and the two cannot be swapped.
         */
        public static final int repay = 0x2043001c;
        public static final int repay_amount_popup_item = 0x2043001d;
        public static final int ccr_deduct_set = 0x20430014;
        public static final int ccr_popmenu = 0x20430017;
        public static final int ccr_popmenu_item = 0x20430018;
        public static final int ccr_table_layout = 0x20430019;
        public static final int ccr_deduct_select_deduct_type = 0x20430013;
        public static final int repay_result = 0x20430027;
        public static final int appoint_result = 0x20430002;
        /**
         * StringIds.appoint_repay is 0x20440006, while this layout value is 0x20430001.
         * appoint_result, at 0x20430002, is one above it even though it is declared before it.
         */
        public static final int appoint_repay = 0x20430001;
        /**
         * The repay_link_menu family takes five consecutive values, 0x20430022 to 0x20430026. Each
         * _new variant is a separate id one above its plain counterpart: item is 0x23 and item_new
         * 0x24, seperator is 0x25 and seperator_new 0x26.
         */
        public static final int repay_link_menu = 0x20430022;
        public static final int repay_link_menu_item = 0x20430023;
        public static final int repay_link_menu_item_new = 0x20430024;
        public static final int repay_link_menu_seperator = 0x20430025;
        public static final int repay_link_menu_seperator_new = 0x20430026;
        public static final int repay_bill_info = 0x20430020;
        public static final int repay_form = 0x20430021;
        public static final int repay_appoint_portal = 0x2043001f;
        public static final int repay_appoint_guide = 0x2043001e;
        /**
         * Declared last but numbered 0x20430012, between ccr_billinfo_view (0x11) and
         * ccr_deduct_select_deduct_type (0x13). The position of a line in the source therefore
         * says nothing about which values are taken.
         */
        public static final int ccr_card_list_item = 0x20430012;
    }

    /**
     * Holds the text ids in the 0x2044 block, from agree_wallet_query_bill at 0x20440000 up to
     * view_detail at 0x204400fa. Blank lines group the declarations but do not group the values.
     * Entries in one group can sit far apart, as with ccr_agree_alipay_treaty at 0x204400e2 and
     * ccr_agree_new_treaty at 0x204400ea on adjacent lines.
     */
    public static final class StringIds {
        public static final int app_name = 0x20440002;
        /**
         * The three network_error texts have consecutive values. check_network is 0x204400c8 and
         * is declared further down, ssl_error is 0xc9 and wait_retry is 0xca.
         */
        public static final int network_error_ssl_error = 0x204400c9;
        public static final int network_error_wait_retry = 0x204400ca;
        public static final int more = 0x204400f8;

        public static final int not_support_foreign = 0x204400cb;
        public static final int ccr_credit_card_not_support = 0x2044005c;
        public static final int not_support_foreign_bill = 0x204400cc;
        public static final int bankcard_verifing = 0x2044000d;
        public static final int bankcard_delete_bankcard = 0x2044000a;
        /**
         * total_due (0x204400dc) and min_due (0x204400c6) are separate ids from the
         * ccr_card_bill_* entries declared later, such as ccr_card_bill_minPayment_txt at
         * 0x20440049. Choosing one set or the other selects different strings.
         */
        public static final int total_due = 0x204400dc;
        public static final int min_due = 0x204400c6;

        public static final int amount_paid = 0x20440001;
        public static final int agree_wallet_query_bill = 0x20440000;
        public static final int disagree_wallet_query_bill = 0x204400bf;
        public static final int wallet_query_bill = 0x204400df;
        public static final int sms_query = 0x204400db;
        public static final int email_query = 0x204400c0;
        public static final int open_start = 0x204400cf;

        public static final int usd_bill = 0x204400dd;
        public static final int rmb_bill = 0x204400d9;

        public static final int appointment_repay_confirm = 0x20440009;
        public static final int view_detail = 0x204400fa;
        public static final int repay = 0x204400d5;

        public static final int zhima_tip = 0x204400e0;
        public static final int appointment_repay_agreement = 0x204400e1;
        public static final int ccr_agree_alipay_treaty = 0x204400e2;
        public static final int ccr_agree_new_treaty = 0x204400ea;
        public static final int ccr_installment = 0x204400eb;

        /**
         * read_and_agree_confirm is declared first, yet it is one higher than read_and_agree:
         * 0x204400d4 against 0x204400d3.
         */
        public static final int read_and_agree_confirm = 0x204400d4;
        public static final int read_and_agree = 0x204400d3;
        public static final int select_deduct_date = 0x204400da;

        /**
         * min_amount (0x204400c5) and full_amount (0x204400c1) are four apart. No fixed offset
         * links a min entry to its full or total counterpart; min_due and total_due, for instance,
         * are 0xc6 and 0xdc.
         */
        public static final int min_amount = 0x204400c5;
        public static final int full_amount = 0x204400c1;

        public static final int network_error_check_network = 0x204400c8;

        public static final int verify_now = 0x204400de;

        public static final int only_rmb_repay = 0x204400cd;

        public static final int open_bill_query_setting_tip = 0x204400ce;
        public static final int query_foreign_use_other = 0x204400d2;

        public static final int ccr_add_card_success = 0x20440011;
        public static final int ccr_add_carding = 0x20440012;
        public static final int ccr_add_ccrcard = 0x20440013;
        public static final int ccr_apply_ccrcard = 0x20440014;
        public static final int ccr_card_manager_bank_tail = 0x2044004e;
        public static final int ccr_card_manager_bank_tail_cardnum = 0x2044004f;
        public static final int ccr_change_name = 0x20440058;
        public static final int ccr_phone_number_name = 0x2044008c;
        public static final int ccr_valid = 0x204400a8;

        /**
         * The hand-entry bill entries occupy 0x20440077 to 0x2044007e. The two selector titles are
         * 0x77 and 0x78, ccr_hand_bill_error1 to error3 are 0x79 to 0x7b, ccr_hand_bill_send_sms
         * is 0x7c, and ccr_hand_update_sucess_add and modify are 0x7d and 0x7e.
         */
        public static final int ccr_hand_bill_date_selector_title = 0x20440077;
        public static final int ccr_hand_bill_due_date_selector_title = 0x20440078;
        /**
         * The six ccr_bill_hand_bill_* entries form the run 0x20440027 to 0x2044002c. amount is
         * 0x27 and amount_hint 0x28, then date 0x29 and repay_date 0x2a, which are declared near
         * the end of the block, then repay_min 0x2b and repay_min_hint 0x2c.
         */
        public static final int ccr_bill_hand_bill_amount = 0x20440027;
        public static final int ccr_bill_hand_bill_amount_hint = 0x20440028;

        public static final int ccr_bill_hand_bill_repay_min = 0x2044002b;
        public static final int ccr_bill_hand_bill_repay_min_hint = 0x2044002c;

        public static final int ccr_card_item_deduct_no_card = 0x2044004c;
        public static final int ccr_cardnum = 0x20440057;
        public static final int ccr_autopay_setting = 0x20440020;
        public static final int ccr_query_bill_no_card = 0x2044008e;

        public static final int ccr_bill_modify_hand = 0x2044002f;
        /**
         * The ccr_card_bill_* texts form the run 0x20440046 to 0x2044004b. billAmount_txt,
         * date_txt, dueDate_txt and minPayment_txt are 0x46 to 0x49 here, and paided_txt 0x4a and
         * unpaid_txt 0x4b are declared later.
         */
        public static final int ccr_card_bill_billAmount_txt = 0x20440046;
        public static final int ccr_card_bill_date_txt = 0x20440047;
        public static final int ccr_card_bill_dueDate_txt = 0x20440048;
        public static final int ccr_card_bill_minPayment_txt = 0x20440049;
        public static final int ccr_deduct_alert_dialog = 0x2044005f;
        /**
         * The ccr_deduct_* strings fill 0x20440060 to 0x2044006d between them. allpayment (0x60),
         * giveUpModifyTip (0x65), minpayment (0x67), save_setting (0x69) and service_protocol
         * (0x6a) are declared in a later group, and the rest are declared here.
         */
        public static final int ccr_deduct_allpayment_tip = 0x20440061;
        public static final int ccr_deduct_beforePay5Days = 0x20440062;
        public static final int ccr_deduct_cancelAutoPay = 0x20440063;
        public static final int ccr_deduct_date_prompt = 0x20440064;
        public static final int ccr_deduct_known = 0x20440066;
        public static final int ccr_deduct_minpayment_tip = 0x20440068;
        public static final int ccr_deduct_set_begin = 0x2044006b;
        public static final int ccr_deduct_set_toptip = 0x2044006c;
        public static final int ccr_deduct_signedTime = 0x2044006d;
        public static final int ccr_default_txt = 0x2044006e;
        public static final int ccr_delete = 0x2044006f;
        public static final int ccr_expdate_error_month = 0x20440072;
        public static final int ccr_expdate_has_exp = 0x20440073;
        public static final int ccr_finish = 0x20440074;
        public static final int ccr_forecast_arrive_time = 0x20440075;
        public static final int ccr_hand_update_sucess_add = 0x2044007d;
        public static final int ccr_hand_update_sucess_modify = 0x2044007e;
        public static final int ccr_holdcardname = 0x2044007f;
        public static final int ccr_holdcardname_title = 0x20440080;
        public static final int ccr_link_text_name = 0x20440082;
        public static final int ccr_mgr = 0x20440083;
        public static final int ccr_pay_ok = 0x20440089;
        public static final int ccr_phone_notice = 0x2044008a;
        public static final int ccr_phone_number = 0x2044008b;
        public static final int ccr_remind_datetime = 0x20440090;
        public static final int ccr_repayment_remind = 0x20440093;
        public static final int ccr_repayment_success = 0x20440094;
        public static final int ccr_repayment_tip = 0x20440095;
        public static final int ccr_repayment_title_in_no_card = 0x20440096;
        public static final int ccr_repment_amount = 0x20440097;
        public static final int ccr_repment_amount_hint = 0x20440098;
        public static final int ccr_save = 0x2044009a;
        public static final int ccr_tittle_select_autopayway = 0x204400a4;
        public static final int ccr_valid_not_complete = 0x204400a9;
        public static final int ccr_warning_error_len_identity_card = 0x204400aa;
        public static final int ccr_warning_invalid_ccr_pormat = 0x204400ab;
        public static final int ccr_warning_invalid_identity_card = 0x204400ac;
        public static final int ccr_warning_invalid_mobile_no = 0x204400ad;
        public static final int ccr_warning_invalid_name_format = 0x204400ae;
        public static final int ccr_warning_name_illegal_length = 0x204400af;
        public static final int ccr_withholding_modify_phoneNum_tip = 0x204400b2;
        public static final int ccr_withholding_please_select = 0x204400b3;
        public static final int ccr_withholding_select_autopaydate = 0x204400b4;
        public static final int ccr_withholding_select_autopayway = 0x204400b5;
        public static final int ccr_withholding_setSecuccessTip = 0x204400b6;
        public static final int credit_card_no = 0x204400b9;
        public static final int bankcard_input_password = 0x2044000b;
        public static final int deduct_date = 0x204400bc;
        /**
         * hand_bill_prompt2 is declared first but is the higher value, 0x204400c3, with
         * hand_bill_prompt at 0x204400c2.
         */
        public static final int hand_bill_prompt2 = 0x204400c3;
        public static final int hand_bill_prompt = 0x204400c2;
        public static final int continue_tip = 0x204400b8;
        public static final int ccr_rpc_error = 0x20440099;
        /**
         * The three errors are declared in reverse. error1 is 0x20440079, error2 0x2044007a and
         * error3 0x2044007b, so the digit in each name follows the numeric order, not the source
         * order.
         */
        public static final int ccr_hand_bill_error3 = 0x2044007b;
        public static final int ccr_hand_bill_error2 = 0x2044007a;
        public static final int ccr_hand_bill_error1 = 0x20440079;
        public static final int ccr_bill_hand_bill_date = 0x20440029;
        public static final int ccr_bill_hand_bill_repay_date = 0x2044002a;

        public static final int ccr_select_deduct_time = 0x2044009d;

        public static final int hand_date_format = 0x204400c4;
        public static final int ccr_back = 0x20440022;
        public static final int bankcard_server_error = 0x2044000c;
        public static final int ccr_auth_no_need_open = 0x20440016;
        public static final int ccr_authcard_type_tail = 0x2044001b;
        public static final int ccr_autopay_hasOpen = 0x2044001f;
        public static final int ccr_autopay_unOpen = 0x20440021;
        public static final int ccr_bill_from_email_mark = 0x20440026;
        public static final int ccr_nocard_topay = 0x20440086;
        public static final int ccr_unsupport_sms_query_bill = 0x204400a7;
        public static final int ccr_bill_add_hand = 0x20440025;
        public static final int ccr_billquery_check_email_btn = 0x2044003f;
        /**
         * Three related strings sit together numerically: ccr_authcard_type is 0x2044001a,
         * ccr_authcard_type_tail is 0x2044001b and ccr_authcard_value is 0x2044001c. ViewIds uses
         * the names ccr_authcard_type and ccr_authcard_value too, for the separate values
         * 0x20490025 and 0x20490026.
         */
        public static final int ccr_authcard_type = 0x2044001a;
        public static final int ccr_card_not_match_bank_default = 0x20440052;

        public static final int ccr_yuan = 0x204400b7;
        public static final int ccr_withholding_agreementnew_prefix = 0x204400b1;
        public static final int continue_sign_auto_deduct = 0x204400f5;
        public static final int cvv2_info_desc = 0x204400ba;
        public static final int cvv2_info_title = 0x204400bb;
        public static final int appoint_deduct_success = 0x20440003;
        public static final int no_card_repay = 0x204400f9;
        public static final int instal_repay = 0x204400f7;
        public static final int phone_number_title = 0x204400d1;
        public static final int instal_list = 0x204400f6;
        /**
         * charge_amount_free, left, prefix, suffix and unavailable fill 0x204400ec to 0x204400f0.
         * charge_info_default, prefix and suffix follow at 0xf1 to 0xf3, and charge_tip_text is
         * 0xf4. Each prefix and its suffix are separate ids one apart; charge_amount_prefix is
         * 0xee and charge_amount_suffix 0xef.
         */
        public static final int charge_amount_prefix = 0x204400ee;
        public static final int charge_amount_suffix = 0x204400ef;
        public static final int charge_amount_unavailable = 0x204400f0;
        public static final int charge_amount_left = 0x204400ed;
        public static final int charge_amount_free = 0x204400ec;
        public static final int charge_info_default = 0x204400f1;
        public static final int charge_info_prefix = 0x204400f2;
        public static final int charge_info_suffix = 0x204400f3;
        public static final int charge_tip_text = 0x204400f4;
        public static final int arrive_time = 0x204400e5;
        public static final int arrive_tim_tip = 0x204400e4;
        public static final int auto_deduct_tip = 0x204400e6;
        public static final int phone_number_desc = 0x204400d0;
        public static final int repayment_suc_tips = 0x204400d7;
        public static final int card_remark = 0x204400e7;

        public static final int cancel_appoint_deduct = 0x2044000e;
        public static final int cancel_appoint_deduct_tip = 0x2044000f;
        public static final int ccr_withholding_agreementnew = 0x204400e3;
        public static final int appoint_money_warn = 0x20440004;

        public static final int ccr_auth_dialog_title = 0x20440015;
        public static final int ccr_auth_not_support = 0x20440017;
        public static final int ccr_auth_success = 0x20440018;
        public static final int ccr_bank_name = 0x20440024;
        public static final int ccr_bill_no_bill = 0x20440030;
        public static final int ccr_bill_no_bill_no_retry = 0x20440031;
        /**
         * The three bill-check error sets each take three consecutive values in the order
         * buttonText, tip1, tip2, and each set starts three above the last. error1 is 0x36 to
         * 0x38, error2 is 0x20440036 + 3 = 0x20440039 to 0x3b, and error3 is 0x3c to 0x3e. A
         * caller that derived one of these from another would depend on this spacing, which
         * nothing in the class enforces.
         */
        public static final int ccr_billcheck_error1_buttonText = 0x20440036;
        public static final int ccr_billcheck_error1_tip1 = 0x20440037;
        public static final int ccr_billcheck_error1_tip2 = 0x20440038;
        public static final int ccr_billcheck_error2_buttonText = 0x20440039;
        public static final int ccr_billcheck_error2_tip1 = 0x2044003a;
        public static final int ccr_billcheck_error2_tip2 = 0x2044003b;
        public static final int ccr_billcheck_error3_buttonText = 0x2044003c;
        public static final int ccr_billcheck_error3_tip1 = 0x2044003d;
        public static final int ccr_billcheck_error3_tip2 = 0x2044003e;
        public static final int ccr_button_giveUp = 0x20440043;
        public static final int ccr_button_retain = 0x20440044;
        public static final int ccr_cancel = 0x20440045;
        public static final int ccr_card_bill_paided_txt = 0x2044004a;
        public static final int ccr_card_bill_unpaid_txt = 0x2044004b;
        public static final int ccr_card_manager_delete_card_prompt = 0x20440050;
        public static final int ccr_card_not_match_bank = 0x20440051;
        public static final int ccr_check_code_is_six_length = 0x2044005a;
        public static final int ccr_cvv2_name = 0x2044005e;
        public static final int ccr_deduct_allpayment = 0x20440060;
        public static final int ccr_deduct_giveUpModifyTip = 0x20440065;
        public static final int ccr_deduct_minpayment = 0x20440067;
        public static final int ccr_deduct_save_setting = 0x20440069;
        public static final int ccr_deduct_service_protocol = 0x2044006a;
        /**
         * ViewIds.ccr_sure is a different value, 0x20490031. This string constant is 0x204400a0.
         */
        public static final int ccr_sure = 0x204400a0;
        public static final int ccr_holdername_contains_en_msg = 0x20440081;
        public static final int ccr_delete_success = 0x20440070;
        public static final int ccr_device_not_support_bill_query = 0x20440071;
        public static final int ccr_remind_date = 0x2044008f;
        public static final int ccr_repayment_money_edittext = 0x20440092;
        public static final int ccr_mobile_no_support_send_msg = 0x20440084;
        public static final int ccr_money_format_error = 0x20440085;
        public static final int ccr_not_bind_phone = 0x20440087;
        public static final int ccr_open_withholding = 0x20440088;
        public static final int ccr_please_choice = 0x2044008d;
        public static final int ccr_save_remind_success = 0x2044009b;
        public static final int ccr_saveing_remind = 0x2044009c;
        public static final int ccr_select_remind_time = 0x2044009e;
        public static final int ccr_tail = 0x204400a1;
        public static final int ccr_tel_com_no_support_send_msg = 0x204400a2;
        public static final int ccr_unicon_no_support_send_msg = 0x204400a5;
        public static final int ccr_unknow_expception = 0x204400a6;
        public static final int ccr_set_repayment_remind_title = 0x2044009f;

        public static final int ccr_auth_sure_btn = 0x20440019;

        public static final int appoint_portal_tip = 0x20440005;
        public static final int appoint_repay = 0x20440006;
        public static final int appoint_repay_rule = 0x20440007;
        public static final int appoint_repay_tip = 0x20440008;
        public static final int card_remark_hint = 0x204400e8;
        public static final int card_remark_tip = 0x204400e9;
        public static final int card_setting_auto_query_bank_bill = 0x20440010;
        public static final int ccr_authcard_value = 0x2044001c;
        public static final int ccr_authentication = 0x2044001d;
        public static final int ccr_authentication_prompt = 0x2044001e;
        public static final int ccr_bank_list = 0x20440023;
        public static final int ccr_bill_hand_title_add = 0x2044002d;
        public static final int ccr_bill_hand_title_modify = 0x2044002e;
        public static final int ccr_bill_no_open_search = 0x20440032;
        public static final int ccr_bill_no_unpaid_desc = 0x20440033;
        public static final int ccr_bill_no_unpaid_text = 0x20440034;
        public static final int ccr_bill_query = 0x20440035;
        public static final int ccr_billquery_import_email_btn = 0x20440040;
        public static final int ccr_billquery_import_email_text1 = 0x20440041;
        public static final int ccr_billquery_import_email_text2 = 0x20440042;
        public static final int ccr_card_manage = 0x2044004d;
        public static final int ccr_card_not_support_foreign = 0x20440053;
        public static final int ccr_cardmanage_autopay = 0x20440054;
        public static final int ccr_cardmanage_payment_record = 0x20440055;
        public static final int ccr_cardmanage_query_bill = 0x20440056;
        public static final int ccr_check_code = 0x20440059;
        public static final int ccr_checkbox_auth_label = 0x2044005b;
        /**
         * ccr_cvv2 (0x2044005d) and ccr_cvv2_name (0x2044005e) are adjacent. cvv2_info_desc and
         * cvv2_info_title are 0x204400ba and 0x204400bb, and ViewIds.ccr_cvv2 is the separate
         * value 0x20490028.
         */
        public static final int ccr_cvv2 = 0x2044005d;
        public static final int ccr_free_get = 0x20440076;
        public static final int ccr_hand_bill_send_sms = 0x2044007c;
        /**
         * ViewIds.ccr_repayment_index_title is 0x20490052, while this string is 0x20440091.
         */
        public static final int ccr_repayment_index_title = 0x20440091;
        public static final int ccr_title_repament = 0x204400a3;
        public static final int ccr_warning_not_support_camera = 0x204400b0;
        /**
         * The postfix entry is declared first and is also the lower value: 0x204400bd, against
         * 0x204400be for the prefix.
         */
        public static final int deduct_order_setting_postfix = 0x204400bd;
        public static final int deduct_order_setting_prefix = 0x204400be;
        public static final int more_service = 0x204400c7;
        public static final int repayment_failed_tv = 0x204400d6;
        public static final int repayment_suc_tv = 0x204400d8;
    }

    /**
     * Holds 55 drawable ids whose values fill 0x20420000 through 0x20420036 with no gap and no
     * repeat. The declaration order is unrelated to the numbers, so the next unused value above
     * the range is 0x20420037.
     */
    public static final class DrawableIds {
        /**
         * The spinner pair is adjacent: progress_spinner_black is 0x20420026 and
         * progress_spinner_black_bg, declared much later, is 0x20420027.
         */
        public static final int progress_spinner_black = 0x20420026;

        public static final int ccr_add_card_background = 0x2042000e;
        public static final int dash_gray_border_stroke = 0x2042001b;
        public static final int ccr_add_new_card = 0x2042000f;
        public static final int ccr_repayment = 0x20420018;
        public static final int ccr_pop_menu_selector = 0x20420016;
        public static final int info_green = 0x2042001d;
        public static final int reddot = 0x20420028;
        public static final int repayment_alert = 0x2042002c;
        public static final int ccr_header_remark_bg = 0x20420014;
        public static final int ccr_menu_item_selector = 0x20420015;
        public static final int ccr_remark_bg = 0x20420017;
        public static final int appoint_repay_guide  = 0x20420004;
        public static final int zhima_logo  = 0x20420036;
        public static final int auto_repayment  = 0x20420007;
        public static final int ccr_bank_choice_bg_selector  = 0x20420010;
        /**
         * checkbox_style is a drawable id (0x20420019). The checkbox theme is the separate
         * StyleIds.CustomCheckboxTheme at 0x20480002.
         */
        public static final int checkbox_style  = 0x20420019;
        public static final int appoint_repay_line_tip  = 0x20420005;
        public static final int auto_repay_line_tip  = 0x20420006;
        public static final int repay_remind_line_tip  = 0x2042002a;
        public static final int repay_success_waiting  = 0x2042002b;
        public static final int repay_date_line_tip  = 0x20420029;
        public static final int table_item_top_center  = 0x2042002f;
        public static final int img_card_cvv2_info  = 0x2042001c;
        /**
         * These two are the lowest drawable values, 0x20420000 for checked and 0x20420001 for
         * unchecked.
         */
        public static final int agree_checkbox_checked  = 0x20420000;
        public static final int agree_checkbox_unchecked  = 0x20420001;
        public static final int alipay_logo  = 0x20420003;
        public static final int instal_repay_tip  = 0x2042001f;
        public static final int alipay_icon_adding  = 0x20420002;
        public static final int more_service_bg  = 0x20420025;
        public static final int bank_item_bill_bg  = 0x20420008;
        public static final int bill_query_bg  = 0x2042000a;
        public static final int bill_query_import_email  = 0x2042000b;
        public static final int bill_query  = 0x20420009;

        /**
         * The four installment_btn_* entries take 0x20420020 to 0x20420023. installment_btn_bg is
         * the lowest at 0x20 even though it is declared third, and installment_btn_text is 0x23.
         */
        public static final int installment_btn_shape_normal  = 0x20420021;
        public static final int installment_btn_shape_pressed  = 0x20420022;
        public static final int installment_btn_bg  = 0x20420020;
        public static final int installment_btn_text  = 0x20420023;
        /**
         * table_item_top_center (0x2042002f), table_square_bottom (0x30) and table_square_middle
         * (0x31) are consecutive, with bottom numbered below middle.
         */
        public static final int table_square_middle  = 0x20420031;
        public static final int table_square_bottom  = 0x20420030;
        public static final int simple_toast_ok = 0x2042002e;
        public static final int progress_spinner_black_bg  = 0x20420027;

        public static final int ccr_card_list_bank_icon_background = 0x20420011;
        public static final int ccr_card_list_item_link_background = 0x20420012;
        public static final int card_list_empty = 0x2042000d;
        public static final int card_list_btn = 0x2042000c;
        public static final int custom_alert_bg = 0x2042001a;

        /**
         * union_card_status_normal is 0x20420035 and union_card_status_active is one lower, at
         * 0x20420034. union_banner_arrow (0x32) and union_banner_icon (0x33) sit just below them.
         */
        public static final int union_card_status_normal = 0x20420035;
        public static final int union_card_status_active = 0x20420034;
        public static final int right_arrow = 0x2042002d;
        public static final int ccr_deduct_infor = 0x20420013;
        public static final int union_banner_icon = 0x20420033;
        public static final int instal_repay_bg = 0x2042001e;
        public static final int union_banner_arrow = 0x20420032;
        /**
         * Declared in DrawableIds with value 0x20420024, not in ColorIds, which has no entry of
         * this name. Code that needs it has to read DrawableIds.main_menu_text_color.
         */
        public static final int main_menu_text_color = 0x20420024;

    }

    /**
     * Holds six style ids, 0x20480000 to 0x20480005, with no gap. In numeric order they are
     * AppBaseTheme, AppTheme, CustomCheckboxTheme, ccr_standed_margin, custom_dialog and
     * text_style_normal.
     */
    public static final class StyleIds {
        public static final int AppBaseTheme = 0x20480000;

        public static final int AppTheme = 0x20480001;
        public static final int text_style_normal = 0x20480005;
        public static final int custom_dialog = 0x20480004;
        /**
         * ccr_standed_margin is a style id, 0x20480003. Dimension ids such as
         * DimenIds.activity_horizontal_margin (0x20470000) are a separate set.
         */
        public static final int ccr_standed_margin = 0x20480003;

        public static final int CustomCheckboxTheme = 0x20480002;
    }

    /**
     * Holds 28 color ids whose values fill 0x20460000 through 0x2046001b with no gap and no
     * repeat. LinkTextColor is the lowest and transparent the highest.
     */
    public static final class ColorIds {
        public static final int alipay_blue_black = 0x20460002;
        public static final int text_warn = 0x2046001a;
        public static final int alert_tip = 0x20460001;
        /**
         * The value is the id 0x2046000f. The hex digits in the name are not part of it, so this
         * constant cannot be used as a literal color value.
         */
        public static final int color_FF8B40 = 0x2046000f;
        public static final int LinkTextColor = 0x20460000;

        public static final int blue_aaee = 0x20460003;
        public static final int ccr_add_new_card_item_text = 0x20460004;
        public static final int ccr_bill_unpaid_color = 0x20460007;
        public static final int ccr_color_blue = 0x20460008;
        public static final int ccr_menu_divider = 0x20460009;
        /**
         * The menu background pair is adjacent: ccr_pop_menu_item_bg is 0x2046000b and the pressed
         * variant is 0x2046000c. installment_normal and installment_pressed further down follow
         * the same pattern at 0x14 and 0x15.
         */
        public static final int ccr_pop_menu_item_bg = 0x2046000b;
        public static final int ccr_pop_menu_item_bg_pressed = 0x2046000c;
        public static final int ccr_seperator_line_color = 0x2046000d;
        public static final int ccr_old_card_righttext_normal = 0x2046000a;

        /**
         * As with color_FF8B40, this constant holds the id 0x2046000e, not the color named by its
         * digits.
         */
        public static final int color_A5A5A5 = 0x2046000e;
        public static final int dark_black_bg = 0x20460010;
        public static final int delay_tip = 0x20460011;
        public static final int icon_grey = 0x20460012;
        public static final int icon_red = 0x20460013;
        public static final int installment_normal = 0x20460014;
        public static final int installment_pressed = 0x20460015;
        public static final int text_color_light_black = 0x20460017;
        public static final int text_light_gray = 0x20460018;
        public static final int text_normal_gray = 0x20460019;
        public static final int transparent = 0x2046001b;

        public static final int ccr_auth_prephone_bg = 0x20460006;
        public static final int ccr_add_new_card_panel_font_color = 0x20460005;
        public static final int text_blue_warn = 0x20460016;
    }

    /**
     * Holds 17 dimension ids, declared in numeric order from 0x20470000 to 0x20470010 with no gap.
     * The next unused value above them is 0x20470011.
     */
    public static final class DimenIds {
        public static final int activity_horizontal_margin = 0x20470000;
        public static final int activity_horizontal_padding = 0x20470001;
        public static final int activity_vertical_details_height = 0x20470002;
        public static final int activity_vertical_margin = 0x20470003;
        public static final int ccr_add_card_height = 0x20470004;
        public static final int ccr_add_new_card_image_size = 0x20470005;
        public static final int ccr_bank_bill_info_header_height = 0x20470006;
        public static final int ccr_bank_header_height = 0x20470007;
        public static final int ccr_card_item_inputbox_height_big = 0x20470008;
        public static final int ccr_card_list_item_bank_size = 0x20470009;
        public static final int ccr_card_list_item_image_background_size = 0x2047000a;
        public static final int ccr_card_list_item_image_size = 0x2047000b;
        public static final int ccr_card_list_item_name_size = 0x2047000c;
        public static final int ccr_card_list_item_width = 0x2047000d;
        /**
         * The three text_font_*px ids step by one (0x2047000e, 0x0f, 0x10) while the numbers in
         * their names step by two. Those numbers are not encoded in the values.
         */
        public static final int text_font_20px  = 0x2047000e;
        public static final int text_font_22px  = 0x2047000f;
        public static final int text_font_24px  = 0x20470010;
    }

    /**
     * Holds the view ids in the 0x2049 block, from title_name at 0x20490000 to zhima_img at
     * 0x204900d9. The declarations are not in numeric order, so a new value has to be checked
     * against the whole list to avoid a repeat.
     */
    public static final class ViewIds {
        public static final int ad_image = 0x204900a5;
        public static final int adbannerview = 0x2049005f;
        public static final int add_card_layout = 0x20490044;
        public static final int agree_checkbox = 0x20490013;
        public static final int agree_layout = 0x20490093;
        /**
         * The view-stub ids are scattered: foreign_view_stub is 0x20490077, bill_info_stub 0xaa,
         * repay_form_stub 0xac, appoint_stub 0xad, link_menu_stub 0xae and repay_guide_stub 0xaf.
         */
        public static final int appoint_stub = 0x204900ad;
        public static final int appoint_tv = 0x204900b3;
        public static final int arrive_time = 0x204900b6;
        public static final int auth_scrollview = 0x20490021;
        public static final int authentication_prompt = 0x20490023;
        public static final int authentication_title = 0x20490020;
        public static final int auto_fill_container = 0x20490081;
        public static final int auto_query_bank_bill = 0x2049004c;
        public static final int autopay_info = 0x2049004b;
        public static final int badgeView = 0x20490008;
        public static final int bankAccountListView = 0x20490043;
        public static final int bankName = 0x20490002;
        public static final int bank_card_info = 0x2049005e;
        public static final int bank_name_line = 0x2049005a;
        public static final int bank_notice = 0x20490011;
        public static final int banner = 0x2049003c;
        public static final int banner_view = 0x204900a7;
        public static final int bill_amount = 0x20490067;
        public static final int bill_bottom_tv = 0x20490076;
        public static final int bill_from_label = 0x20490065;
        public static final int bill_from_value = 0x20490066;
        public static final int bill_info_district = 0x20490062;
        public static final int bill_info_header = 0x20490063;
        public static final int bill_info_no_open_or_error_district = 0x2049006b;
        public static final int bill_info_no_open_or_error_tv = 0x2049006c;
        public static final int bill_info_query_cell = 0x2049006a;
        public static final int bill_info_stub = 0x204900aa;
        public static final int bill_min_payment = 0x20490068;
        public static final int bill_paid_amount = 0x20490070;
        public static final int bill_paid_amount_label = 0x20490071;
        public static final int bill_paid_amount_value = 0x20490072;
        public static final int bill_query_email_guide = 0x2049003f;
        public static final int bill_query_title = 0x2049003e;
        public static final int bill_query_tv = 0x2049006d;
        public static final int box = 0x20490079;
        public static final int btn = 0x20490057;
        public static final int btn_confirm = 0x20490016;
        public static final int btn_repayment = 0x2049000a;
        public static final int cancel_auto_pay = 0x20490097;
        public static final int card_header = 0x20490022;
        public static final int card_list_bill = 0x20490080;
        public static final int card_list_btn = 0x20490086;
        public static final int card_list_btn_text = 0x20490087;
        public static final int card_list_date = 0x20490085;
        public static final int card_remark = 0x2049004d;
        public static final int card_right_box = 0x2049007d;
        public static final int ccr_AutopayDate = 0x2049008e;
        public static final int ccr_CheckboxWithLinkText = 0x20490094;
        public static final int ccr_NewLinkText = 0x20490095;
        public static final int ccr_SelectAutopaywayTableView = 0x2049008d;
        public static final int ccr_SelectRemindywayTableView = 0x20490091;
        public static final int ccr_apply = 0x204900a9;
        public static final int ccr_authcard_type = 0x20490025;
        public static final int ccr_authcard_value = 0x20490026;
        public static final int ccr_bank_close_notice_txt = 0x2049005c;
        public static final int ccr_bank_list_item = 0x20490058;
        public static final int ccr_bank_logo = 0x20490059;
        public static final int ccr_bank_name_txt = 0x2049005b;
        public static final int ccr_billCheckResultButton = 0x2049009b;
        public static final int ccr_bill_info_layout = 0x2049005d;
        public static final int ccr_bill_info_view = 0x2049000d;
        public static final int ccr_bill_query_fragment_container = 0x20490051;
        public static final int ccr_cardName = 0x20490003;
        public static final int ccr_cardNum = 0x20490001;
        public static final int ccr_card_list_item_bank_icon = 0x2049007c;
        public static final int ccr_card_list_item_bank_icon_layout = 0x2049007b;
        public static final int ccr_card_list_item_bank_name = 0x2049007e;
        public static final int ccr_card_list_item_holder_name = 0x20490082;
        public static final int ccr_card_list_item_root = 0x20490078;
        public static final int ccr_card_list_item_tail = 0x20490084;
        public static final int ccr_card_list_item_up = 0x2049007a;
        public static final int ccr_card_manager_title = 0x20490048;
        public static final int ccr_cardlist_apply = 0x2049003d;
        public static final int ccr_change_bind_phone_link = 0x20490092;
        public static final int ccr_checkResultTip1 = 0x20490098;
        public static final int ccr_checkResultTip2 = 0x20490099;
        public static final int ccr_checkbox_auth = 0x2049002e;
        public static final int ccr_code_send = 0x2049002d;
        public static final int ccr_cvv2 = 0x20490028;
        public static final int ccr_deductdate_prompt = 0x2049008f;
        public static final int ccr_index_fragment_container = 0x20490053;
        public static final int ccr_new_card_desc = 0x20490045;
        public static final int ccr_old_repayment_form = 0x204900b4;
        public static final int ccr_old_repayment_scroll_view = 0x2049000c;
        public static final int ccr_phone_number = 0x2049002b;
        public static final int ccr_pre_phone_number = 0x2049002f;
        public static final int ccr_pre_phone_number_tv = 0x20490030;
        public static final int ccr_repayment_index_title = 0x20490052;
        public static final int ccr_repayment_link = 0x20490012;
        public static final int ccr_seclectConfirmButton = 0x2049008b;
        public static final int ccr_sure = 0x20490031;
        public static final int ccr_tail_name_separator = 0x20490083;
        public static final int ccr_valid = 0x20490024;
        /**
         * The five charge_* views form the run 0x204900b8 to 0x204900bc: container, info, switch,
         * amount and tip. The charge_* texts in StringIds are separate values in 0x204400ec to
         * 0x204400f4.
         */
        public static final int charge_amount = 0x204900bb;
        public static final int charge_container = 0x204900b8;
        public static final int charge_info = 0x204900b9;
        public static final int charge_switch = 0x204900ba;
        public static final int charge_tip = 0x204900bc;
        public static final int confirm_btn = 0x20490096;
        public static final int content = 0x204900bf;
        public static final int contract_pay_desc = 0x20490090;
        public static final int cr_deduct_set_scrollview = 0x2049008c;
        public static final int currency_tab = 0x20490060;
        public static final int cvv2_layout = 0x20490027;
        public static final int cvv2_tip = 0x20490029;
        public static final int deduct_box = 0x20490075;
        public static final int delete = 0x20490050;
        public static final int desc_tv = 0x2049001e;
        public static final int dialogV = 0x20490056;
        public static final int divideLine = 0x2049009a;
        public static final int due_date = 0x20490069;
        public static final int failure_memo_ll = 0x204900cc;
        public static final int failure_memo_tv = 0x204900cd;
        public static final int footer = 0x2049003b;
        public static final int foreign_view_stub = 0x20490077;
        public static final int form_content = 0x204900ab;
        public static final int free_amount_tip = 0x2049001a;
        public static final int free_amount_tip_container = 0x20490018;
        public static final int free_amount_tip_icon = 0x20490019;
        public static final int from_and_amount_layout = 0x20490064;
        public static final int help_rule_tv = 0x2049001b;
        public static final int icon = 0x2049001c;
        public static final int img = 0x204900b2;
        public static final int instal_list = 0x2049004f;
        public static final int instal_repay_btn = 0x20490073;
        public static final int instal_repay_bubble = 0x2049006f;
        public static final int installment_ad_text = 0x20490074;
        public static final int intime_repayment_amount = 0x204900d1;
        public static final int intime_repayment_charge = 0x204900d2;
        public static final int label_tv = 0x204900b0;
        /**
         * left_text (0x20490036) sits in the run 0x34 to 0x3a: right_text 0x34, linearLayout_left
         * 0x35, left_text 0x36, remark_text 0x37, name_text 0x38, separator_text 0x39 and
         * tail_text 0x3a. linearLayout_right is far away at 0xa0.
         */
        public static final int left_text = 0x20490036;
        public static final int left_tv = 0x20490041;
        public static final int linearLayout_left = 0x20490035;
        public static final int linearLayout_right = 0x204900a0;
        public static final int link_menu_stub = 0x204900ae;
        public static final int logo_img = 0x20490033;
        public static final int logo_layout = 0x20490032;
        public static final int main_box = 0x2049000b;
        /**
         * menu_item_container, menu_item and menu_item_divider are consecutive at 0x2049009c to
         * 0x2049009e, with the container numbered first.
         */
        public static final int menu_item = 0x2049009d;
        public static final int menu_item_container = 0x2049009c;
        public static final int menu_item_divider = 0x2049009e;
        public static final int name_text = 0x20490038;
        public static final int no_card_repay = 0x204900a6;
        /**
         * payOk (0x204900bd), payInstallment (0xbe), content (0xbf) and payInstallment_ad (0xc0)
         * are consecutive, so content lies between the two installment ids.
         */
        public static final int payInstallment = 0x204900be;
        public static final int payInstallment_ad = 0x204900c0;
        public static final int payOk = 0x204900bd;
        public static final int payment_remind_date = 0x2049004a;
        public static final int phone_number_layout = 0x2049002a;
        public static final int phone_number_tip = 0x2049002c;
        /**
         * The radio group and its two buttons are consecutive, at 0x20490088, 0x89 and 0x8a.
         */
        public static final int radioGroup1 = 0x20490088;
        public static final int radioGroup1_button1 = 0x20490089;
        public static final int radioGroup1_button2 = 0x2049008a;
        public static final int recommend_layout = 0x204900d5;
        public static final int recommend_table = 0x204900d6;
        public static final int remark_input = 0x20490047;
        public static final int remark_text = 0x20490037;
        public static final int remindDate = 0x20490009;
        public static final int remindView = 0x20490004;
        public static final int repay_amount_popup = 0x20490017;
        public static final int repay_date = 0x20490010;
        public static final int repay_form_stub = 0x204900ac;
        public static final int repay_guide_stub = 0x204900af;
        public static final int repay_info_box = 0x2049006e;
        public static final int repayment_bank_info = 0x204900c8;
        public static final int repayment_bank_info_complete = 0x204900d3;
        public static final int repayment_completeTime = 0x204900ca;
        public static final int repayment_delay_time_tv = 0x204900cb;
        public static final int repayment_form = 0x2049000e;
        public static final int repayment_link_tv = 0x20490014;
        public static final int repayment_money = 0x2049000f;
        public static final int repayment_money_box = 0x204900b5;
        public static final int repayment_money_box_bottom_holder = 0x204900b7;
        public static final int repayment_new_link_tv = 0x20490015;
        public static final int repayment_payment = 0x204900c7;
        public static final int repayment_radio = 0x20490005;
        public static final int repayment_record = 0x2049004e;
        public static final int repayment_remind = 0x20490049;
        public static final int repayment_result_image = 0x204900cf;
        public static final int repayment_result_layout = 0x204900c1;
        public static final int repayment_result_tail = 0x204900c2;
        public static final int repayment_result_tail_complete = 0x204900ce;
        public static final int repayment_sub_status = 0x204900c9;
        public static final int repayment_success_icon_bottom_pos = 0x204900c5;
        public static final int repayment_success_image = 0x204900c4;
        public static final int repayment_sucess_delay_time_tv = 0x204900d4;
        public static final int repayment_txt_result_complete = 0x204900d0;
        public static final int repayment_txt_success = 0x204900c6;
        public static final int right_text = 0x20490034;
        public static final int right_tv = 0x20490042;
        public static final int rmb_bill_info_layout = 0x20490061;
        public static final int separator_text = 0x20490039;
        public static final int status_tv = 0x2049001d;
        public static final int sub_desc_tv = 0x2049001f;
        public static final int suc_result_extension_layout = 0x204900d7;
        public static final int success_repayment_layout = 0x204900c3;
        public static final int table_iconView = 0x2049009f;
        /**
         * The table text ids run from table_iconView at 0x2049009f through 0xa4, with
         * linearLayout_right at 0xa0 inside the run. The right texts (0xa1, 0xa2) come before the
         * left texts (0xa3, 0xa4).
         */
        public static final int table_left_text = 0x204900a3;
        public static final int table_left_text_2 = 0x204900a4;
        public static final int table_right_text = 0x204900a1;
        public static final int table_right_text_2 = 0x204900a2;
        public static final int tail_text = 0x2049003a;
        public static final int text_remind = 0x20490006;
        public static final int text_tip = 0x20490007;
        public static final int tip = 0x204900a8;
        public static final int titleId = 0x20490054;
        public static final int title_bar = 0x20490046;
        public static final int title_name = 0x20490000;
        public static final int to_email = 0x20490040;
        public static final int tv = 0x204900b1;
        public static final int union_card_status = 0x2049007f;
        public static final int warn1 = 0x20490055;
        /**
         * The highest view value, 0x204900d9, with zhima_layout just below it at 0x204900d8.
         */
        public static final int zhima_img = 0x204900d9;
        public static final int zhima_layout = 0x204900d8;
    }
}
