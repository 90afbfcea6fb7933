package com.alipay.mobile.citycard;

/**
 * The ids of the city card module's views (R.id).
 */
public final class CityCardIds {
    private CityCardIds() {
    }

    public static final int adbannerview = R.id.adbannerview;
    public static final int apply_agreement_checkbox = R.id.apply_agreement_checkbox;
    public static final int apply_virtual_card = R.id.apply_virtual_card;
    public static final int button_apply_virtual_card = R.id.button_apply_virtual_card;
    public static final int button_recharge = R.id.button_recharge;
    public static final int card_blank = R.id.card_blank;
    public static final int card_customer_service = R.id.card_customer_service;
    public static final int card_msg_balance = R.id.card_msg_balance;
    public static final int card_msg_cardno = R.id.card_msg_cardno;
    public static final int card_msg_logo = R.id.card_msg_logo;
    public static final int card_msg_name = R.id.card_msg_name;
    public static final int card_operations_list = R.id.card_operations_list;
    public static final int card_records_list = R.id.card_records_list;
    public static final int card_scope_list = R.id.card_scope_list;
    public static final int card_top_right_corner_icon = R.id.card_top_right_corner_icon;
    public static final int card_use_records = R.id.card_use_records;
    public static final int card_use_scope = R.id.card_use_scope;
    public static final int card_widget = R.id.card_widget;
    public static final int customize_dialog_horizontal_line = R.id.customize_dialog_horizontal_line;
    public static final int customize_dialog_left_button = R.id.customize_dialog_left_button;
    public static final int customize_dialog_right_button = R.id.customize_dialog_right_button;
    public static final int customize_dialog_text = R.id.customize_dialog_text;
    public static final int customize_dialog_vertical_line = R.id.customize_dialog_vertical_line;
    public static final int gridview_amount_options = R.id.gridview_amount_options;
    public static final int gridview_card_cities = R.id.gridview_card_cities;
    public static final int html_layout = R.id.html_layout;
    public static final int layout_apply_card_service_charge = R.id.layout_apply_card_service_charge;
    public static final int layout_attach_card_tips = R.id.layout_attach_card_tips;
    public static final int layout_card_scope_list = R.id.layout_card_scope_list;
    public static final int layout_item_icons = R.id.layout_item_icons;
    public static final int layout_no_records = R.id.layout_no_records;
    public static final int layout_select_card_city = R.id.layout_select_card_city;
    public static final int layout_service_provider = R.id.layout_service_provider;
    public static final int layout_virtual_card_tips = R.id.layout_virtual_card_tips;
    public static final int pageview_joke = R.id.pageview_joke;
    public static final int progressbar = R.id.progressbar;
    public static final int progressbar_text = R.id.progressbar_text;
    public static final int progressbar_tips_above = R.id.progressbar_tips_above;
    public static final int progressbar_tips_below = R.id.progressbar_tips_below;
    public static final int quit_tips = R.id.quit_tips;
    public static final int recharge_agreement_checkbox = R.id.recharge_agreement_checkbox;
    public static final int recharge_amount_bottom_tips = R.id.recharge_amount_bottom_tips;
    public static final int recharge_amount_image = R.id.recharge_amount_image;
    public static final int recharge_amount_list_empty_tips = R.id.recharge_amount_list_empty_tips;
    public static final int recharge_amount_text = R.id.recharge_amount_text;
    public static final int recharge_button_confirm = R.id.recharge_button_confirm;
    public static final int recharge_header_tips_layout = R.id.recharge_header_tips_layout;
    public static final int recharge_header_tips_text = R.id.recharge_header_tips_text;
    public static final int recharge_options_tips = R.id.recharge_options_tips;
    public static final int scroll_page_view = R.id.scroll_page_view;
    public static final int select_card_city_tips = R.id.select_card_city_tips;
    public static final int service_charge_amount = R.id.service_charge_amount;
    public static final int service_charge_tips = R.id.service_charge_tips;
    public static final int service_provider_logo = R.id.service_provider_logo;
    public static final int single_scope_text = R.id.single_scope_text;
    public static final int solid_card_recharge = R.id.solid_card_recharge;
    public static final int tick_count_text = R.id.tick_count_text;
    public static final int tick_count_tips = R.id.tick_count_tips;
    public static final int title_bar = R.id.title_bar;
    public static final int titlebar = R.id.titlebar;
    public static final int unsupported_input_box = R.id.unsupported_input_box;
    public static final int unsupported_report_confirm = R.id.unsupported_report_confirm;
    public static final int view_attach_card = R.id.view_attach_card;
    public static final int virtual_card_text = R.id.virtual_card_text;
}
