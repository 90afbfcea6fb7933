/*
 * Gives each string name an int id as a public static final int, with no state or methods. The 105
 * values are distinct and fill 533004288 to 533004392 with no gaps. Ids up to 533004387 follow
 * name order with uppercase first, so WarningIdCardEmpty is the lowest. The five from 533004388 to
 * 533004392, app_name through sms_not_receive_help, sit above that run out of name order.
 */
package com.alipay.android.phone.wealth.bankcardmanager;

public final class R$string {
    /**
     * Constant variable: its value is inlined into every class that reads it, so a changed number
     * only reaches classes that are recompiled.
     */
    public static final int add_bank_card = 533004290;
    /**
     * cancel (533004318) and ensure (533004332) are not neighbours, although they are declared one
     * line apart. Their numbers come from their names' sort positions.
     */
    public static final int cancel = 533004318;
    public static final int continue_do = 533004325;
    public static final int ensure = 533004332;
    public static final int bankcard_activity = 533004312;
    public static final int bankCardReportLossHint = 533004305;
    public static final int new_express_check_network = 533004351;
    public static final int new_express_dialog_mobile_title_name = 533004355;
    public static final int new_express_dialog_mobile_warn1 = 533004356;
    public static final int new_express_dialog_mobile_warn2_new = 533004357;
    public static final int new_express_dialog_warn1 = 533004358;
    public static final int phone_no_verify = 533004379;
    /**
     * The eight new_express_ccdc_ error ids run consecutively from 533004343 to 533004350, in name
     * order: area_ext, area_group, area_mapping, card_blank, card_check, card_not_support,
     * service_access, sys.
     */
    public static final int new_express_ccdc_area_ext_not_exist_err = 533004343;
    public static final int new_express_ccdc_area_group_not_exist_err = 533004344;
    public static final int new_express_ccdc_area_mapping_not_exist_err = 533004345;
    public static final int new_express_ccdc_card_blank_err = 533004346;
    public static final int new_express_ccdc_card_check_err = 533004347;
    public static final int new_express_ccdc_card_not_support_err = 533004348;
    public static final int new_express_ccdc_service_access_err = 533004349;
    public static final int new_express_ccdc_sys_err = 533004350;
    public static final int new_express_name_out_range_err = 533004360;
    /**
     * real_name_err is 533004363, one above real_name_empty_err at 533004362, although it is
     * declared first. After "real_name_e" the names compare "m" with "r", and "m" sorts lower.
     */
    public static final int new_express_real_name_err = 533004363;
    public static final int new_express_real_name_empty_err = 533004362;
    public static final int add_bankcard_dc_name_hint = 533004297;
    public static final int address = 533004303;
    public static final int security_auto_input_checkcode = 533004383;
    public static final int district = 533004327;
    public static final int detail = 533004326;
    public static final int bill_address = 533004316;
    public static final int new_express_card_format_err = 533004337;
    public static final int check_mobile_no_format_err = 533004324;
    public static final int email_address = 533004330;
    public static final int email_check_alert = 533004331;
    public static final int please_enter = 533004380;
    public static final int no_map_hint = 533004375;
    /**
     * Outside the sorted run at 533004388, so it breaks the name order that holds for the ids
     * below it.
     */
    public static final int app_name = 533004388;
    public static final int welcome_to_use = 533004387;
    public static final int backlog_title_bar_today = 533004389;
    /**
     * Lowest string id, 533004288; uppercase "W" sorts before every lowercase first letter.
     */
    public static final int WarningIdCardEmpty = 533004288;
    public static final int WarningInvalidIdCard = 533004289;
    public static final int bank_card_add_success_btn_finish = 533004306;
    public static final int new_express_add_success = 533004336;
    public static final int new_express_name = 533004359;
    public static final int new_express_card_null_err = 533004338;
    public static final int new_express_step1_name = 533004369;
    public static final int bankcard_new_express = 533004314;
    public static final int bankcard_security_tip = 533004315;
    public static final int bankcard_add_card_success = 533004313;
    public static final int view_card_security = 533004386;
    public static final int card_security = 533004321;
    public static final int card_holder_tip_title = 533004390;
    /**
     * Holds 533004391, one of the five ids above the sorted run.
     */
    public static final int help = 533004391;
    public static final int card_security_title = 533004322;
    public static final int bank_card_step1_cardno_hint = 533004309;
    public static final int add_bank_card_no = 533004293;
    public static final int add_bank_card_mobile_no = 533004291;
    public static final int add_bank_card_mobile_no_hint = 533004292;
    public static final int bank_card_step2_id_category = 533004310;
    public static final int new_express_sign_choose_term = 533004367;
    public static final int new_express_sign_bank_term = 533004366;
    public static final int new_express_sign_alipay_term = 533004365;
    /**
     * warn11 and warn12 are 533004370 and 533004371, directly after new_express_step1_name at
     * 533004369.
     */
    public static final int new_express_step1_text_warn11 = 533004370;
    public static final int new_express_step1_text_warn12 = 533004371;
    /**
     * cvv2, debit and credit take 533004353, 533004354 and 533004352 in that order of declaration.
     * Name order puts credit first, so its value is the lowest of the three.
     */
    public static final int new_express_cvv2 = 533004353;
    public static final int new_express_debit = 533004354;
    public static final int new_express_credit = 533004352;
    public static final int bank_category = 533004311;
    public static final int card_name = 533004320;
    public static final int input_bank_info = 533004333;
    public static final int out_pwd_paypwd = 533004376;
    public static final int edit_pay_password_hint = 533004328;
    public static final int password_tip = 533004377;
    public static final int card_holder_tip = 533004319;
    public static final int new_express_cc_date = 533004340;
    public static final int new_express_cc_date_form = 533004341;
    public static final int new_express_cc_cvv2_new_err = 533004339;
    public static final int new_express_cc_invaliddate_err = 533004342;
    public static final int new_express_please_choose_cc_date = 533004361;
    public static final int bank_card_cvv2_info_title = 533004307;
    public static final int bank_card_cvv2_info_warn = 533004308;
    /**
     * valyear_warn is 533004373 and valyear_title is 533004372, one less, because "t" sorts before
     * "w".
     */
    public static final int new_express_step2_dialog_valyear_warn = 533004373;
    public static final int new_express_step2_dialog_valyear_title = 533004372;
    public static final int knew = 533004335;
    public static final int add_bankcard_social_id = 533004301;
    public static final int add_bankcard_dc_step2_applicant_type = 533004298;
    public static final int applicant_type_id_only = 533004304;
    public static final int input_info_with_bank = 533004334;
    public static final int add_bankcard_cc_step2_security_code = 533004296;
    public static final int new_express_service_info = 533004364;
    public static final int add_bankcard_step2_title = 533004302;
    public static final int add_bank_card_step2_agree = 533004294;
    public static final int add_bank_card_step2_warn = 533004295;
    public static final int new_express_step1_info = 533004368;
    public static final int next_step = 533004374;
    public static final int add_bankcard_dc_step2_noc_warn_left = 533004299;
    public static final int add_bankcard_dc_step2_noc_warn_right = 533004300;
    public static final int postcode = 533004381;
    public static final int email = 533004329;
    public static final int phone_no = 533004378;
    public static final int read_agreement = 533004382;
    /**
     * The help text at 533004392 and its title at 533004384 are eight apart. Neither can be
     * reached from the other by a fixed offset.
     */
    public static final int sms_not_receive_help = 533004392;
    public static final int sms_not_receive_help_title = 533004384;
    public static final int sms_verify_tip = 533004385;
    public static final int ccr_bill_address = 533004323;
    /**
     * Declared last but numbered 533004317, between bill_address and cancel in name order.
     */
    public static final int biz_is_closing_warn_txt = 533004317;
}
