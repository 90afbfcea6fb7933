/*
 * Lists 108 int constants under the string group of names. Checked one by one, they use every
 * value from 1040515072 to 1040515179 exactly once, though not in the order listed, because two
 * blocks sit out of place by value. Each is a static final int assigned from a literal, so Java
 * copies the number into every class that reads it. If a value here changes, those classes keep
 * the old number until they are recompiled.
 */
package com.alipay.android.phone.wear;

public final class R$string {
    public static final int action_settings = 1040515072;
    /**
     * The ten alert_bracelet_ constants hold 1040515073 to 1040515082, and the seven alert_watch_
     * ones that follow hold 1040515083 to 1040515089.
     */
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
     * The three constants from auth_dialog_btn_cancel to authorization_auth_detail hold 1040515165
     * to 1040515167, which is higher than every entry after them down to watch_unrecognize_qrcode
     * at 1040515164.
     */
    public static final int auth_dialog_btn_cancel = 1040515165;
    public static final int auth_dialog_btn_confirm = 1040515166;
    public static final int authorization_auth_detail = 1040515167;
    /**
     * Value order picks up here at 1040515090, one past alert_watch_rebind's 1040515089, and then
     * rises by one per line without a break through watch_unrecognize_qrcode.
     */
    public static final int bind_bracelet_cancel = 1040515090;
    public static final int bind_bracelet_failed = 1040515091;
    public static final int bind_watch = 1040515092;
    public static final int bind_watch_cancel = 1040515093;
    /**
     * bind_watch_error_1 to bind_watch_error_4 are consecutive, 1040515094 to 1040515097, so each
     * value is 1040515093 plus the suffix; for suffix 3 that gives 1040515096.
     */
    public static final int bind_watch_error_1 = 1040515094;
    public static final int bind_watch_error_2 = 1040515095;
    public static final int bind_watch_error_3 = 1040515096;
    public static final int bind_watch_error_4 = 1040515097;
    public static final int bind_watch_failed = 1040515098;
    public static final int bind_watch_failed_ble = 1040515099;
    /**
     * bind_watch_phase_1 to bind_watch_phase_3 hold 1040515100 to 1040515102, then
     * bind_watch_success holds 1040515103 and bind_wathc_phase_4 holds 1040515104, so the fourth
     * phase constant is not adjacent to the third.
     */
    public static final int bind_watch_phase_1 = 1040515100;
    public static final int bind_watch_phase_2 = 1040515101;
    public static final int bind_watch_phase_3 = 1040515102;
    public static final int bind_watch_success = 1040515103;
    public static final int bind_wathc_phase_4 = 1040515104;
    public static final int bracelet_agreement_prefix = 1040515105;
    public static final int bracelet_agreement_suffix = 1040515106;
    public static final int bracelet_bind_before_hint = 1040515107;
    public static final int bracelet_list_title_name = 1040515108;
    public static final int bracelet_name = 1040515109;
    public static final int bracelet_nopwd_pay = 1040515110;
    public static final int bracelet_nopwd_pay_hint = 1040515111;
    /**
     * The eight custom_dialog_text_ constants take 1040515112 to 1040515119 in the order listed,
     * followed by the three custom_limit_text_ ones at 1040515120 to 1040515122.
     */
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
    /**
     * The ten tag_ constants run from 1040515142 to 1040515151, one per line in name order.
     */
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
    /**
     * The eleven watch_ constants from watch_agreement_prefix to watch_unrecognize_qrcode hold
     * 1040515154 to 1040515164, the end of the main run.
     */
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
     * The twelve paymng_ constants take the top of the range, 1040515168 to 1040515179, just above
     * authorization_auth_detail's 1040515167, although they are listed after everything else.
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
