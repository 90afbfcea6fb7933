package com.alipay.android.phone.wear;

public final class R {
    /**
     * Generated animation resource ID; the value must match the compiled resource table.
     */
    public static final class anim {
        public static final int tips = 1040449536;
    }

    /**
     * Attribute IDs. R$styleable.RoundProgressBar lists these same values in ascending ID order, not
     * name order.
     */
    public static final class attr {
        public static final int max = 1040252933;
        public static final int roundColor = 1040252928;
        public static final int roundProgressColor = 1040252929;
        public static final int roundWidth = 1040252930;
        public static final int style = 1040252935;
        public static final int textColor = 1040252931;
        public static final int textIsDisplayable = 1040252934;
        public static final int textSize = 1040252932;
    }

    /**
     * Color resource IDs. They are compile-time constants that javac copies into callers, so changing
     * a value needs every user recompiled.
     */
    public static final class color {
        public static final int auth_activity_bg = 1040580608;
        public static final int commit_blue = 1040580609;
        public static final int commit_gray = 1040580610;
        public static final int commiting_blue = 1040580611;
        public static final int custom_dialog_bg_normal = 1040580612;
        public static final int marqueen_text_bg_bottom = 1040580613;
        public static final int marqueen_text_bg_normal = 1040580614;
    }

    /**
     * Dimension resource IDs. Resolve them through Resources; the ints are not sizes.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 1040711680;
        public static final int activity_vertical_margin = 1040711681;
        public static final int cashier_margin_6 = 1040711682;
    }

    /**
     * Drawable resource IDs. Callers reach them through these fields, since the numbers are generated
     * and can shift when resources change.
     */
    public static final class drawable {
        public static final int alipay_icon = 1040318464;
        public static final int alipay_logo = 1040318465;
        public static final int background_bonding = 1040318466;
        public static final int background_bondingsuccess = 1040318467;
        public static final int checkright = 1040318468;
        public static final int checkwrong = 1040318469;
        public static final int clear_icon = 1040318470;
        public static final int custom_dialog_bg = 1040318471;
        public static final int inside_default = 1040318472;
        public static final int inside_state_background = 1040318473;
        public static final int loading = 1040318474;
        public static final int marqueen_text_bg = 1040318475;
        public static final int mini_block_item_normal = 1040318476;
        public static final int mini_block_item_top = 1040318477;
        public static final int mini_block_single_item = 1040318478;
        public static final int progressbar_mini = 1040318479;
        public static final int pwd_nomal_input_bg = 1040318480;
        public static final int signal_high = 1040318481;
        public static final int signal_low = 1040318482;
        public static final int signal_middle = 1040318483;
        public static final int simple_black_point = 1040318484;
        public static final int spassword_bg = 1040318485;
        public static final int watch = 1040318486;
        public static final int watch_bind = 1040318487;
        public static final int watch_onbinding = 1040318488;
        /**
         * This value directly follows watch_onbinding's, although the name sorts earlier. ID order
         * here does not follow name order, so nothing should rely on it.
         */
        public static final int watch_bind_bg_normal = 1040318489;
        public static final int watch_bind_bg_press = 1040318490;
        public static final int watch_device_bg_normal = 1040318491;
    }

    /**
     * View IDs used with findViewById. Renaming an id in the layout XML renames the field here, so
     * stale references fail at compile time.
     */
    public static final class id {
        /**
         * Fields are ordered by name, with uppercase names sorting first. Values are not in that
         * order: STROKE (1040646144) is lower than FILL (1040646145).
         */
        public static final int FILL = 1040646145;
        public static final int STROKE = 1040646144;
        public static final int action_settings = 1040646229;
        public static final int address = 1040646174;
        public static final int auth_text = 1040646184;
        public static final int braceletAgreementTextView = 1040646169;
        public static final int braceletBindAfter = 1040646180;
        public static final int braceletBindBefore = 1040646179;
        public static final int braceletBindButton = 1040646170;
        public static final int braceletLayout = 1040646162;
        public static final int braceletName = 1040646172;
        public static final int braceletNoPwdHint = 1040646167;
        public static final int braceletNoPwdPay = 1040646166;
        public static final int braceletSupportTextView = 1040646171;
        public static final int bracelet_bind_title_bar = 1040646161;
        public static final int bracelet_manager_root = 1040646177;
        public static final int bracelet_title_bar = 1040646178;
        public static final int btn_deauth = 1040646152;
        public static final int collectBLENotice = 1040646217;
        public static final int commit_pay = 1040646187;
        public static final int connectedDevics = 1040646163;
        public static final int copyright_text = 1040646160;
        public static final int customLimitEdit = 1040646227;
        public static final int customLimitRadio = 1040646226;
        public static final int customLimitUnit = 1040646228;
        public static final int custom_dialog_img = 1040646181;
        public static final int custom_dialog_text = 1040646182;
        public static final int deleteBracelet = 1040646168;
        public static final int deleteWatch = 1040646220;
        public static final int detailItem = 1040646183;
        public static final int detail_layout = 1040646150;
        public static final int detail_title = 1040646151;
        public static final int empty_view = 1040646159;
        public static final int inside_icon = 1040646146;
        public static final int inside_name = 1040646148;
        public static final int inside_status = 1040646147;
        public static final int inside_time = 1040646149;
        public static final int inside_tip = 1040646158;
        public static final int inside_title = 1040646156;
        public static final int mini_input_layout = 1040646185;
        public static final int myBracelet = 1040646165;
        public static final int myWatch = 1040646211;
        public static final int name = 1040646173;
        public static final int password_tips = 1040646203;
        public static final int password_title_bar = 1040646201;
        public static final int paymng_inside_list = 1040646157;
        public static final int paymng_pay_subtitle = 1040646154;
        public static final int paymng_pay_switch = 1040646155;
        public static final int progress = 1040646175;
        public static final int pwd = 1040646205;
        public static final int pwd_container = 1040646202;
        public static final int pwd_input = 1040646186;
        public static final int scanDevics = 1040646164;
        public static final int simplePwdComponent = 1040646188;
        public static final int spwd = 1040646204;
        /**
         * spwd_1 to spwd_6 each pair with an _p ID, and the twelve values run consecutively from
         * 1040646189 to 1040646200. Reach each one through its field, because generation may renumber
         * them.
         */
        public static final int spwd_1 = 1040646189;
        public static final int spwd_1_p = 1040646190;
        public static final int spwd_2 = 1040646191;
        public static final int spwd_2_p = 1040646192;
        public static final int spwd_3 = 1040646193;
        public static final int spwd_3_p = 1040646194;
        public static final int spwd_4 = 1040646195;
        public static final int spwd_4_p = 1040646196;
        public static final int spwd_5 = 1040646197;
        public static final int spwd_5_p = 1040646198;
        public static final int spwd_6 = 1040646199;
        public static final int spwd_6_p = 1040646200;
        /**
         * R$anim also has a field named tips, with a different value. Both are plain ints, so using
         * the wrong class still compiles but resolves to the wrong resource.
         */
        public static final int tips = 1040646176;
        public static final int titlebar = 1040646153;
        public static final int watchAgreementTextView = 1040646215;
        public static final int watchBindAfter = 1040646225;
        public static final int watchBindBefore = 1040646224;
        public static final int watchBindButton = 1040646216;
        public static final int watchDynamicText = 1040646210;
        public static final int watchName = 1040646219;
        public static final int watchNotice = 1040646223;
        public static final int watchQRcode = 1040646212;
        public static final int watchQRcodeHint = 1040646213;
        public static final int watchSupportTextView = 1040646218;
        public static final int watch_bind_background = 1040646208;
        public static final int watch_bind_desc = 1040646207;
        public static final int watch_bind_progress = 1040646209;
        public static final int watch_bind_title_bar = 1040646206;
        public static final int watch_manager_root = 1040646221;
        public static final int watch_settings_container = 1040646214;
        public static final int watch_title_bar = 1040646222;
    }

    /**
     * Layout resource IDs run 1040384000 to 1040384021, one per entry in name order. They are passed
     * to inflate or setContentView.
     */
    public static final class layout {
        public static final int activity_inside_detail = 1040384000;
        public static final int activity_payment_manage = 1040384001;
        public static final int barcode_auth = 1040384002;
        public static final int bracelet_bind = 1040384003;
        public static final int bracelet_bind_after = 1040384004;
        public static final int bracelet_bind_before = 1040384005;
        public static final int bracelet_device = 1040384006;
        public static final int bracelet_list_item = 1040384007;
        public static final int bracelet_manager = 1040384008;
        public static final int bracelet_near_list_header = 1040384009;
        public static final int custom_dialog = 1040384010;
        public static final int layout_inside_detail = 1040384011;
        public static final int layout_inside_text = 1040384012;
        public static final int pwd_normal = 1040384013;
        public static final int pwd_simple = 1040384014;
        public static final int show_password = 1040384015;
        public static final int watch_bind = 1040384016;
        public static final int watch_bind_after = 1040384017;
        public static final int watch_bind_before = 1040384018;
        public static final int watch_device = 1040384019;
        public static final int watch_manager = 1040384020;
        public static final int watch_settings_item = 1040384021;
    }

    /**
     * Menu resource ID for a MenuInflater. It is not a view or item ID from R$id.
     */
    public static final class menu {
        public static final int main = 1040842752;
    }

    /**
     * String resource IDs. getString resolves them to text for the current locale, and the int itself
     * is never display text. They are compile-time constants inlined by javac, so changing a value
     * needs a full rebuild.
     */
    public static final class string {
        // used by the code, missing from the first commit's R: values from free entries
        public static final int watch_agreement_notice = 0x3e05006c;
        public static final int watch_already_used = 0x3e05006d;
        public static final int watch_custom_limit_submited = 0x3e05006e;
        public static final int action_settings = 1040515072;
        public static final int alert_bracelet_affect_fingerprint = 1040515073;
        public static final int alert_bracelet_affect_watch = 1040515074;
        public static final int alert_bracelet_close_nopwd = 1040515075;
        public static final int alert_bracelet_conflict_fingerprint = 1040515076;
        public static final int alert_bracelet_conflict_watch = 1040515077;
        public static final int alert_bracelet_delete = 1040515078;
        public static final int alert_bracelet_enable_bluetooth = 1040515079;
        public static final int alert_bracelet_rebind = 1040515080;
        public static final int alert_bracelet_tap_hint = 1040515081;
        public static final int alert_bracelet_unsupport_root = 1040515082;
        public static final int alert_watch_affect_bracelet = 1040515083;
        public static final int alert_watch_affect_fingerprint = 1040515084;
        public static final int alert_watch_close_nopwd = 1040515085;
        public static final int alert_watch_close_paycode = 1040515086;
        public static final int alert_watch_delete = 1040515087;
        public static final int alert_watch_enable_bluetooth = 1040515088;
        public static final int alert_watch_rebind = 1040515089;
        /**
         * auth_dialog_btn_cancel, auth_dialog_btn_confirm and authorization_auth_detail take
         * 1040515165 to 1040515167. That places them after watch_unrecognize_qrcode (1040515164), out
         * of name order.
         */
        public static final int auth_dialog_btn_cancel = 1040515165;
        public static final int auth_dialog_btn_confirm = 1040515166;
        public static final int authorization_auth_detail = 1040515167;
        public static final int bind_bracelet_cancel = 1040515090;
        public static final int bind_bracelet_failed = 1040515091;
        public static final int bind_watch = 1040515092;
        public static final int bind_watch_cancel = 1040515093;
        /**
         * The four error strings hold consecutive values 1040515094 to 1040515097. Select among them
         * through the fields, since the numbering is generated.
         */
        public static final int bind_watch_error_1 = 1040515094;
        public static final int bind_watch_error_2 = 1040515095;
        public static final int bind_watch_error_3 = 1040515096;
        public static final int bind_watch_error_4 = 1040515097;
        public static final int bind_watch_failed = 1040515098;
        public static final int bind_watch_failed_ble = 1040515099;
        /**
         * The phase strings run 1040515100 to 1040515102. bind_wathc_phase_4 takes the next value,
         * 1040515104, after bind_watch_success at 1040515103.
         */
        public static final int bind_watch_phase_1 = 1040515100;
        public static final int bind_watch_phase_2 = 1040515101;
        public static final int bind_watch_phase_3 = 1040515102;
        public static final int bind_watch_success = 1040515103;
        /**
         * Callers must reference this field by exactly this name.
         */
        public static final int bind_wathc_phase_4 = 1040515104;
        public static final int bracelet_agreement_prefix = 1040515105;
        public static final int bracelet_agreement_suffix = 1040515106;
        public static final int bracelet_bind_before_hint = 1040515107;
        public static final int bracelet_list_title_name = 1040515108;
        public static final int bracelet_name = 1040515109;
        public static final int bracelet_nopwd_pay = 1040515110;
        public static final int bracelet_nopwd_pay_hint = 1040515111;
        public static final int custom_dialog_text_bindsuccess = 1040515112;
        public static final int custom_dialog_text_closesuccess = 1040515113;
        public static final int custom_dialog_text_loading = 1040515114;
        public static final int custom_dialog_text_opensuccess = 1040515115;
        public static final int custom_dialog_text_setting = 1040515116;
        public static final int custom_dialog_text_setupfailed = 1040515117;
        public static final int custom_dialog_text_setupsuccess = 1040515118;
        public static final int custom_dialog_text_unbindsuccess = 1040515119;
        public static final int custom_limit_text_inputerror = 1040515120;
        public static final int custom_limit_text_maxinput = 1040515121;
        public static final int custom_limit_text_unit = 1040515122;
        public static final int high_bigger_pay = 1040515123;
        public static final int higher_bigger_pay = 1040515124;
        public static final int match_bracelet = 1040515125;
        public static final int my_bracelet = 1040515126;
        public static final int my_watch = 1040515127;
        public static final int notice_to_bind_phone = 1040515128;
        public static final int notice_to_certify_name = 1040515129;
        public static final int password_tips = 1040515130;
        public static final int password_title = 1040515131;
        public static final int payment_password_hint = 1040515132;
        public static final int real_name = 1040515133;
        public static final int security_bind_phone = 1040515134;
        public static final int smart_bracelet = 1040515135;
        public static final int smart_watch = 1040515136;
        public static final int smartwatch_entry_text_tip = 1040515137;
        public static final int start_binding = 1040515138;
        public static final int support_bracelet_hint = 1040515139;
        public static final int support_watch_hint = 1040515140;
        public static final int system_error = 1040515141;
        public static final int tag_bind_immediately = 1040515142;
        public static final int tag_cancel = 1040515143;
        public static final int tag_enable = 1040515144;
        public static final int tag_findpwd = 1040515145;
        public static final int tag_ok = 1040515146;
        public static final int tag_reinput = 1040515147;
        public static final int tag_retry = 1040515148;
        public static final int tag_return = 1040515149;
        public static final int tag_unbind_bracelet = 1040515150;
        public static final int tag_unbind_watch = 1040515151;
        public static final int unbind_bracelet = 1040515152;
        public static final int unbind_watch = 1040515153;
        public static final int watch_agreement_prefix = 1040515154;
        public static final int watch_agreement_suffix = 1040515155;
        public static final int watch_bind_before_hint = 1040515156;
        public static final int watch_name = 1040515157;
        public static final int watch_nopwd = 1040515158;
        public static final int watch_nopwd_hint = 1040515159;
        public static final int watch_paycode = 1040515160;
        public static final int watch_paycode_hint = 1040515161;
        public static final int watch_recognize_qrcode_hint_prefix = 1040515162;
        public static final int watch_recognize_qrcode_hint_suffix = 1040515163;
        public static final int watch_unrecognize_qrcode = 1040515164;
        /**
         * The paymng_* strings take 1040515168 to 1040515179, continuing after
         * authorization_auth_detail at 1040515167.
         */
        public static final int paymng_alipay = 1040515168;
        public static final int paymng_buscode_empty = 1040515169;
        public static final int paymng_deauth = 1040515170;
        public static final int paymng_deauth_confirm = 1040515171;
        public static final int paymng_doclose = 1040515172;
        public static final int paymng_doopen = 1040515173;
        public static final int paymng_fail = 1040515174;
        public static final int paymng_inside = 1040515175;
        public static final int paymng_inside_tip = 1040515176;
        public static final int paymng_open = 1040515177;
        public static final int paymng_switch_title = 1040515178;
        public static final int paymng_title = 1040515179;
    }

    /**
     * Style resource IDs for themes and dialogs. They are not usable as view IDs.
     */
    public static final class style {
        public static final int AppBaseTheme = 1040777216;
        public static final int AppTheme = 1040777217;
        public static final int CustomDialog = 1040777218;
        public static final int ProgressBar_Mini = 1040777219;
    }

    public static final class styleable {
        /**
         * The index constants below point into this array; for example, RoundProgressBar[5] is
         * 1040252933, which is R$attr.max. Reordering the array would break every index.
         */
        public static final int[] RoundProgressBar = {1040252928, 1040252929, 1040252930, 1040252931, 1040252932, 1040252933, 1040252934, 1040252935};
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 4;
    }

    public R() {
    }

}
