/*
 * Holds 86 int constants under the id group of names. Together their values cover every number
 * from 1040646144 to 1040646229 exactly once. They are listed by name, so neighbouring lines
 * rarely hold neighbouring values, and the next free value cannot be read off the line above. Each
 * is a static final int set from a literal, so Java inlines it into classes that use it, and
 * changing a value here without recompiling those classes leaves them with the old number.
 */
package com.alipay.android.phone.wear;

public final class R$id {
    /**
     * FILL and STROKE hold the two lowest values in the class, 1040646145 and 1040646144, and they
     * are the only names here written fully in capitals.
     */
    public static final int FILL = 1040646145;
    public static final int STROKE = 1040646144;
    /**
     * action_settings holds the highest value, 1040646229, even though its name sorts near the
     * top.
     */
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
    /**
     * mini_input_layout, pwd_input, commit_pay and simplePwdComponent hold the consecutive values
     * 1040646185 to 1040646188, ending just before the spwd_ block.
     */
    public static final int simplePwdComponent = 1040646188;
    public static final int spwd = 1040646204;
    /**
     * The twelve spwd_N and spwd_N_p constants hold the consecutive values 1040646189 to
     * 1040646200, alternating between plain and _p. spwd_n is 1040646189 + 2(n - 1) and spwd_n_p
     * is one more, so spwd_3 is 1040646193 and spwd_3_p is 1040646194.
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
    /**
     * The four watch_bind_ constants use 1040646206 to 1040646209 but appear out of value order:
     * background 1040646208, desc 1040646207, progress 1040646209, title_bar 1040646206.
     */
    public static final int watch_bind_background = 1040646208;
    public static final int watch_bind_desc = 1040646207;
    public static final int watch_bind_progress = 1040646209;
    public static final int watch_bind_title_bar = 1040646206;
    public static final int watch_manager_root = 1040646221;
    public static final int watch_settings_container = 1040646214;
    public static final int watch_title_bar = 1040646222;
}
