package com.alipay.android.phone.wealth.bankcardmanager;

public final class R {
    /**
     * Android color resource IDs for this package. Each field is a compile-time constant, so javac
     * copies the number into every class that reads it. Those classes must be recompiled whenever a
     * value here changes.
     */
    public static final class color {
        public static final int dark_3 = 533069841;
        public static final int darkblue = 533069842;
        public static final int link_blue = 533069846;
        public static final int line_bg = 533069845;
        public static final int list_divider_bg = 533069847;
        public static final int bank_card_list_bg = 533069829;
        public static final int common_bg = 533069840;
        public static final int gray_7 = 533069843;
        public static final int popup_window_btn_normal = 533069852;
        public static final int popup_window_btn_press = 533069853;
        public static final int guide_background = 533069844;
        public static final int mark_repay = 533069851;
        public static final int main_tab_background = 533069848;
        public static final int main_tab_text_normal = 533069849;
        public static final int main_tab_text_press = 533069850;
        public static final int white = 533069856;
        /**
         * back_btn_state, main_tab_text_selector and popup_window_button_selector break name order and
         * take 533069857 to 533069859, after white.
         */
        public static final int back_btn_state = 533069857;
        public static final int main_tab_text_selector = 533069858;
        public static final int popup_window_button_selector = 533069859;
        public static final int add_bankcard_background = 533069825;
        public static final int province_line_border = 533069854;
        public static final int textColorGray = 533069855;
        public static final int backlog_title_bar_text_color = 533069828;
        public static final int backlog_title_bar_text = 533069827;
        public static final int backlog_des_text = 533069826;
        public static final int colorPrimary = 533069831;
        public static final int colorPrimaryDark = 533069832;
        public static final int colorAccent = 533069830;
        /**
         * The 36 values fill 533069824 to 533069859 with no gap or repeat. Up to white at 533069856
         * they follow ASCII name order, so this uppercase name gets the lowest value.
         */
        public static final int TextColorGrayThree = 533069824;
        public static final int color_323232 = 533069833;
        public static final int color_cccccc = 533069834;
        public static final int color_transparent = 533069839;
        public static final int color_d8d8d8 = 533069835;
        public static final int color_e84515 = 533069837;
        public static final int color_dadada = 533069836;
        public static final int color_f5f5f9 = 533069838;
    }

    /**
     * Drawable resource IDs, held as compile-time constants that are inlined into every referencing
     * class. The 45 values run from 532807680 to 532807724 with no gap, in ASCII name order: add holds
     * the base and wheel_val, last by name, holds base + 44.
     */
    public static final class drawable {
        public static final int appicon = 532807684;
        public static final int repay_button = 532807706;
        public static final int main_button = 532807703;
        public static final int popu_bg = 532807705;
        public static final int view_syllabus_mark_background = 532807720;
        public static final int guide_line = 532807696;
        public static final int update_tip_background = 532807718;
        public static final int main_button_color = 532807704;
        public static final int shape_mark_repay = 532807708;
        public static final int warn = 532807722;
        public static final int add = 532807680;
        public static final int arrow_right = 532807687;
        public static final int icon = 532807697;
        public static final int default_icon = 532807695;
        public static final int success2x = 532807709;
        public static final int custom_alert_bg = 532807694;
        public static final int btn_main_bg = 532807692;
        public static final int btn_main_bg_press = 532807693;
        public static final int view_syllabus_unactive_mark_background = 532807721;
        public static final int view_syllabus_active_mark_background = 532807719;
        public static final int today_background = 532807717;
        public static final int arrow_left = 532807686;
        public static final int title_progree_bar_bg = 532807716;
        public static final int title_progree_bar = 532807715;
        public static final int btn_bg_disable = 532807691;
        public static final int alipay_icon_adding = 532807683;
        /**
         * Paired images sit on neighbouring values only because their names sort together. Examples
         * are tab_bank_card_normal 532807710 with tab_bank_card_pressed 532807711, and
         * tab_bank_service_normal 532807712 with tab_bank_service_pressed 532807713.
         */
        public static final int tab_bank_service_normal = 532807712;
        public static final int tab_bank_service_pressed = 532807713;
        public static final int tab_bank_card_normal = 532807710;
        public static final int tab_bank_card_pressed = 532807711;
        public static final int icon_repay = 532807701;
        public static final int icon_coupon = 532807698;
        public static final int icon_discount = 532807699;
        public static final int icon_point = 532807700;
        public static final int arrow_down = 532807685;
        public static final int table_square_bottom = 532807714;
        public static final int img_card_cvv2_info = 532807702;
        public static final int add_bankcard_step1_titlebar_selector = 532807682;
        public static final int bankcard_valiyear_date_img = 532807690;
        public static final int selected_background = 532807707;
        public static final int bank_card_tab_selector = 532807688;
        public static final int bank_service_tab_selector = 532807689;
        public static final int add_bankcard_arrow = 532807681;
        public static final int wheel_bg = 532807723;
        public static final int wheel_val = 532807724;
    }

    /**
     * View ID resources, held as compile-time constants copied into callers at build time. Unlike the
     * other resource types here, these values do not follow name order. container holds the lowest,
     * 533266432, followed by title_bar at 533266433 and calendar_view at 533266434. The 104 names span
     * 533266432 to 533266535.
     */
    public static final class id {
        public static final int back_btn = 533266448;
        public static final int backlog_titlebar_container = 533266447;
        public static final int backlog_icon = 533266438;
        public static final int container = 533266432;
        public static final int title_bar = 533266433;
        public static final int swipe_refresh = 533266435;
        public static final int recycleView = 533266436;
        public static final int net_error = 533266437;
        public static final int line = 533266444;
        public static final int content_container = 533266445;
        public static final int space = 533266446;
        public static final int title_container = 533266449;
        public static final int tv_data = 533266450;
        public static final int show_calendar = 533266451;
        public static final int tv_today = 533266452;
        public static final int action_bar = 533266453;
        public static final int scrollView = 533266455;
        public static final int topTipLayout = 533266456;
        public static final int tip = 533266457;
        public static final int arrow = 533266458;
        public static final int cardNoInputLayout = 533266459;
        public static final int cardNoEditText = 533266463;
        public static final int bankcard_step1_info = 533266460;
        public static final int bankcard_step1_owner_name = 533266462;
        public static final int security_tip = 533266464;
        public static final int bankcard_step1_area1 = 533266461;
        public static final int nextContainer = 533266465;
        public static final int fakeView = 533266466;
        public static final int cardSMSVerifyLayout = 533266467;
        public static final int smsCheckCodeBox = 533266469;
        public static final int topDescription = 533266468;
        public static final int passwordLayout = 533266470;
        public static final int cellPassword = 533266471;
        public static final int payPassword = 533266472;
        public static final int passwordTip = 533266473;
        public static final int cardDetailsInputLayout = 533266479;
        public static final int bank_card_info = 533266480;
        public static final int bankcard_step2_area1 = 533266475;
        public static final int bankInfoText = 533266476;
        public static final int ccDateInfoLayout = 533266477;
        public static final int cvv2EditText = 533266478;
        public static final int infoWithBankText = 533266491;
        public static final int mobileEditText = 533266490;
        public static final int realNameText = 533266492;
        public static final int smsHelpText = 533266474;
        public static final int warn1 = 533266493;
        public static final int applicantBody = 533266487;
        public static final int applicantNameEditText = 533266489;
        public static final int applicantTypeTv = 533266494;
        public static final int applicantIdEditText = 533266495;
        public static final int applicantTypeDesc = 533266496;
        public static final int topTip = 533266488;
        public static final int divider_container = 533266499;
        public static final int divider_up = 533266497;
        public static final int divider_left = 533266500;
        public static final int center_text = 533266501;
        public static final int divider_right = 533266502;
        /**
         * ad1 is 533266498 and ad2 is 533266503, so related names need not get neighbouring values.
         */
        public static final int ad1 = 533266498;
        public static final int ad2 = 533266503;
        public static final int districtTv = 533266504;
        public static final int addressInput = 533266505;
        public static final int postCodeInput = 533266506;
        public static final int phoneNoInput = 533266507;
        public static final int emailInput = 533266481;
        public static final int billAddressTv = 533266482;
        /**
         * btnContainer is listed among the step-two fields but holds 533266533, near the top of the
         * range. Nothing here depends on the order in which fields are listed.
         */
        public static final int btnContainer = 533266533;
        public static final int checkBoxTextview = 533266485;
        public static final int readAgreeTxt = 533266484;
        public static final int agreeLayout = 533266483;
        public static final int step2_security_tip = 533266486;
        public static final int closing_info = 533266508;
        public static final int closing_warn_txt = 533266509;
        public static final int next = 533266510;
        public static final int progressBar = 533266511;
        public static final int marker_repay = 533266517;
        public static final int titleText = 533266512;
        public static final int btn = 533266515;
        public static final int img = 533266514;
        public static final int date = 533266516;
        public static final int maker = 533266518;
        public static final int ly_myinfo_changeaddress = 533266519;
        public static final int ly_myinfo_changeaddress_child = 533266522;
        /**
         * wv_birth_year and wv_birth_month hold adjacent values, 533266523 and 533266524. A view
         * lookup by ID returns the first match in the searched hierarchy, so an ID only has to be
         * distinct within that hierarchy.
         */
        public static final int wv_birth_year = 533266523;
        public static final int wv_birth_month = 533266524;
        public static final int btn_myinfo_cancel = 533266520;
        public static final int btn_myinfo_sure = 533266521;
        public static final int tempValue = 533266525;
        public static final int main_container = 533266526;
        public static final int tab_box = 533266527;
        public static final int bank_card = 533266528;
        public static final int img_bank_card = 533266529;
        public static final int bank_service = 533266530;
        public static final int img_bank_service = 533266531;
        public static final int nameTv = 533266532;
        /**
         * valueTv holds the highest view ID, 533266535.
         */
        public static final int arrowImg = 533266534;
        public static final int valueTv = 533266535;
        public static final int banklog_title = 533266439;
        public static final int banklog_des = 533266440;
        public static final int date_day = 533266441;
        public static final int date_year_month = 533266442;
        public static final int date_week = 533266443;
        public static final int custom_text = 533266454;
        public static final int calendar_view = 533266434;
        public static final int subText = 533266513;
    }

    /**
     * Layout resource IDs: 31 values from 532873216 (backlog_activity) to 532873246
     * (name_value_table_view), in ASCII name order with no gap. They are compile-time constants
     * embedded in callers, so callers must be rebuilt when these change.
     */
    public static final class layout {
        public static final int backlog_activity = 532873216;
        public static final int backlog_list_content_item = 532873217;
        public static final int backlog_list_item = 532873218;
        public static final int backlog_title_bar = 532873219;
        public static final int bank_card_add_card_success = 532873220;
        public static final int bank_card_alipay_express_stepone = 532873221;
        public static final int bank_card_alipay_express_stepthree = 532873222;
        public static final int bank_card_alipay_express_steptwo_cc_body = 532873223;
        public static final int bank_card_alipay_express_steptwo_cc_cer = 532873224;
        public static final int bank_card_alipay_express_steptwo_cc_foreign = 532873225;
        public static final int bank_card_alipay_express_steptwo_cc_nocer = 532873226;
        public static final int bank_card_alipay_express_steptwo_common = 532873227;
        public static final int bank_card_alipay_express_steptwo_dc_cer = 532873228;
        public static final int bank_card_alipay_express_steptwo_dc_nocer = 532873229;
        public static final int bank_card_alipay_express_steptwo_foreign_body = 532873230;
        public static final int bank_card_alipay_express_steptwo_phone_no = 532873231;
        public static final int bank_card_alipay_express_steptwo_user_body = 532873232;
        public static final int bankcard_add_card_success_ad = 532873233;
        /**
         * The listing order differs from the value order: main_activity is 532873245, the
         * second-highest.
         */
        public static final int main_activity = 532873245;
        public static final int ext_title_bar = 532873241;
        public static final int button_with_loading = 532873236;
        public static final int bill_address_setting = 532873234;
        public static final int biz_is_closing = 532873235;
        public static final int dialog_myinfo_changebirth = 532873240;
        public static final int item_birth_year = 532873242;
        public static final int layout_footer = 532873243;
        public static final int layout_head = 532873244;
        public static final int calendar_view_week_tab = 532873237;
        public static final int custom_alert = 532873238;
        public static final int custom_day = 532873239;
        public static final int name_value_table_view = 532873246;
    }

    /**
     * String resource IDs, held as compile-time constants, so each use site embeds the number at build
     * time. The 105 names fill 533004288 to 533004392 without gaps. From WarningIdCardEmpty
     * (533004288) up to welcome_to_use (533004387) the values follow ASCII name order. Because
     * uppercase sorts before lowercase, the two Warning names come first.
     */
    public static final class string {
        /**
         * Every add_bank_card name (533004290 to 533004295) sorts ahead of every add_bankcard name
         * (533004296 to 533004302), because '_' precedes 'c' in ASCII.
         */
        public static final int add_bank_card = 533004290;
        public static final int cancel = 533004318;
        public static final int continue_do = 533004325;
        public static final int ensure = 533004332;
        public static final int bankcard_activity = 533004312;
        /**
         * bankCardReportLossHint (533004305) sorts before bank_card_add_success_btn_finish
         * (533004306), because 'C' precedes '_' in ASCII.
         */
        public static final int bankCardReportLossHint = 533004305;
        public static final int new_express_check_network = 533004351;
        public static final int new_express_dialog_mobile_title_name = 533004355;
        public static final int new_express_dialog_mobile_warn1 = 533004356;
        public static final int new_express_dialog_mobile_warn2_new = 533004357;
        public static final int new_express_dialog_warn1 = 533004358;
        public static final int phone_no_verify = 533004379;
        public static final int new_express_ccdc_area_ext_not_exist_err = 533004343;
        public static final int new_express_ccdc_area_group_not_exist_err = 533004344;
        public static final int new_express_ccdc_area_mapping_not_exist_err = 533004345;
        public static final int new_express_ccdc_card_blank_err = 533004346;
        public static final int new_express_ccdc_card_check_err = 533004347;
        public static final int new_express_ccdc_card_not_support_err = 533004348;
        public static final int new_express_ccdc_service_access_err = 533004349;
        public static final int new_express_ccdc_sys_err = 533004350;
        public static final int new_express_name_out_range_err = 533004360;
        public static final int new_express_real_name_err = 533004363;
        public static final int new_express_real_name_empty_err = 533004362;
        public static final int add_bankcard_dc_name_hint = 533004297;
        public static final int address = 533004303;
        public static final int security_auto_input_checkcode = 533004383;
        public static final int district = 533004327;
        public static final int detail = 533004326;
        public static final int bill_address = 533004316;
        /**
         * The new_express names form one consecutive run, from new_express_add_success at 533004336 to
         * new_express_step2_dialog_valyear_warn at 533004373.
         */
        public static final int new_express_card_format_err = 533004337;
        public static final int check_mobile_no_format_err = 533004324;
        public static final int email_address = 533004330;
        public static final int email_check_alert = 533004331;
        public static final int please_enter = 533004380;
        public static final int no_map_hint = 533004375;
        /**
         * app_name falls outside name order at 533004388, after welcome_to_use.
         * backlog_title_bar_today, card_holder_tip_title, help and sms_not_receive_help do the same
         * and take 533004389 to 533004392.
         */
        public static final int app_name = 533004388;
        public static final int welcome_to_use = 533004387;
        public static final int backlog_title_bar_today = 533004389;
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
        /**
         * card_holder_tip_title (533004390) is not adjacent to card_holder_tip (533004319), despite
         * the shared prefix.
         */
        public static final int card_holder_tip_title = 533004390;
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
        public static final int new_express_step1_text_warn11 = 533004370;
        public static final int new_express_step1_text_warn12 = 533004371;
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
        public static final int sms_not_receive_help = 533004392;
        public static final int sms_not_receive_help_title = 533004384;
        public static final int sms_verify_tip = 533004385;
        public static final int ccr_bill_address = 533004323;
        public static final int biz_is_closing_warn_txt = 533004317;
    }

    /**
     * Style resource IDs 533200896 to 533200901, in ASCII name order, with DialogAnimation first.
     */
    public static final class style {
        public static final int DialogAnimation = 533200896;
        public static final int bank_cvv2_info = 533200897;
        public static final int bottom_dialog = 533200898;
        public static final int custom_dialog = 533200899;
        public static final int out_pwd_dialog = 533200900;
        public static final int weekIndicatorStyle = 533200901;
    }
}
