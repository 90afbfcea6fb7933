package com.alipay.mobile.citycard;

/**
 * The city card module's layouts (R.layout).
 */
public final class CityCardLayouts {
    private CityCardLayouts() {
    }

    public static final int activity_apply_virtual_card = R.layout.activity_apply_virtual_card;
    public static final int activity_applying_card = R.layout.activity_applying_card;
    public static final int activity_home_page = R.layout.activity_home_page;
    public static final int activity_html = R.layout.activity_html;
    public static final int activity_recharge_card = R.layout.activity_recharge_card;
    public static final int activity_records_list = R.layout.activity_records_list;
    public static final int activity_scope = R.layout.activity_scope;
    public static final int view_apply_virtual_card = R.layout.view_apply_virtual_card;
    public static final int view_attach_card_dialog = R.layout.view_attach_card_dialog;
    public static final int view_card = R.layout.view_card;
    public static final int view_card_operations = R.layout.view_card_operations;
    public static final int view_customize_dialog_default = R.layout.view_customize_dialog_default;
    public static final int view_glance_scroll_page = R.layout.view_glance_scroll_page;
    public static final int view_item_amount = R.layout.view_item_amount;
    public static final int view_recharge_options = R.layout.view_recharge_options;
    public static final int view_tick_count_dialog = R.layout.view_tick_count_dialog;
    public static final int view_unsupported_card = R.layout.view_unsupported_card;
}
