package com.alipay.mobile.citycard;

/**
 * The city card module's strings (R.string), under the names its screens use.
 */
public final class CityCardResources {
    private CityCardResources() {
    }

    public static final int alipay_phone = R.string.alipay_phone;
    public static final int amount_dialog_tips_list_null = R.string.amount_dialog_tips_list_null;
    public static final int apply_charge_amount = R.string.apply_charge_amount;
    public static final int apply_nfc_card = R.string.apply_nfc_card;
    public static final int biz_transaction_load = R.string.biz_transaction_load;
    public static final int biz_transaction_purchase = R.string.biz_transaction_purchase;
    public static final int checking_virtual_card = R.string.checking_virtual_card;
    public static final int dialog_cancel = R.string.dialog_cancel;
    public static final int dialog_nfc_is_not_enable_in_wallet = R.string.dialog_nfc_is_not_enable_in_wallet;
    public static final int dialog_ok = R.string.dialog_ok;
    public static final int dialog_open = R.string.dialog_open;
    public static final int loading = R.string.loading;
    public static final int network_error_tips = R.string.network_error_tips;
    public static final int permission_no_nfc = R.string.permission_no_nfc;
    public static final int read_virtual_card = R.string.read_virtual_card;
    public static final int reattach_card_tips = R.string.reattach_card_tips;
    public static final int recharge_amount = R.string.recharge_amount;
    public static final int recharge_card_bottom_tips = R.string.recharge_card_bottom_tips;
    public static final int recharge_keep_attach_tips = R.string.recharge_keep_attach_tips;
    public static final int recharge_read_card_failed = R.string.recharge_read_card_failed;
    public static final int recharge_reading_card = R.string.recharge_reading_card;
    public static final int recharge_unsupported_tips = R.string.recharge_unsupported_tips;
    public static final int record_type_consume = R.string.record_type_consume;
    public static final int record_type_recharge = R.string.record_type_recharge;
    public static final int rmb_unit = R.string.rmb_unit;
    public static final int system_busy_tips = R.string.system_busy_tips;
    public static final int system_common_display_message_card_load_unknown = R.string.system_common_display_message_card_load_unknown;
    public static final int system_common_display_message_card_perso_failed = R.string.system_common_display_message_card_perso_failed;
    public static final int system_common_display_message_card_perso_unknwon = R.string.system_common_display_message_card_perso_unknwon;
    public static final int system_common_display_message_network_error = R.string.system_common_display_message_network_error;
    public static final int system_common_display_message_read_card_info_failed = R.string.system_common_display_message_read_card_info_failed;
    public static final int system_common_display_message_read_card_info_need_retry = R.string.system_common_display_message_read_card_info_need_retry;
    public static final int system_common_display_message_system_error = R.string.system_common_display_message_system_error;
    public static final int tips_applying_above = R.string.tips_applying_above;
    public static final int tips_applying_below_mins = R.string.tips_applying_below_mins;
    public static final int tips_applying_below_secs = R.string.tips_applying_below_secs;
    public static final int tips_quit_applying_card = R.string.tips_quit_applying_card;
    public static final int title_city_card_recharge = R.string.title_city_card_recharge;
    public static final int title_virtual_card_applying = R.string.title_virtual_card_applying;
    public static final int title_virtual_card_recharge = R.string.title_virtual_card_recharge;
    public static final int toast_apply_card_success = R.string.toast_apply_card_success;
    public static final int toast_recharge_success = R.string.toast_recharge_success;
    public static final int use_scope = R.string.use_scope;
    public static final int user_agreement = R.string.user_agreement;
    public static final int user_agreement_title = R.string.user_agreement_title;
}
