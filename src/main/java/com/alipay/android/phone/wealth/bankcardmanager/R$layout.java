/*
 * Gives each layout name a fixed int id as a public static final int, and declares nothing else.
 * The 31 values are distinct and span 532873216 to 532873246 with no gaps, assigned in name order,
 * so backlog_activity is lowest and name_value_table_view highest.
 */
package com.alipay.android.phone.wealth.bankcardmanager;

public final class R$layout {
    /**
     * Inlined into each reading class like every constant here, so changing it requires rebuilding
     * those classes.
     */
    public static final int backlog_activity = 532873216;
    public static final int backlog_list_content_item = 532873217;
    public static final int backlog_list_item = 532873218;
    public static final int backlog_title_bar = 532873219;
    public static final int bank_card_add_card_success = 532873220;
    /**
     * The add-card flow layouts take 532873221 to 532873232 in a row. stepone (532873221) and
     * stepthree (532873222) come before every steptwo_ variant because "o" and "h" sort before
     * "w".
     */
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
     * Declared near the top but numbered 532873245, second highest, because "main_activity" sorts
     * after "layout_head".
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
    /**
     * The last field and also the highest value, 532873246.
     */
    public static final int name_value_table_view = 532873246;
}
