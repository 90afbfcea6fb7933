/*
 * Layout resource ids as ints, numbered one apart in declaration order from 1812135936
 * (activity_lorrezo_pay_success) to 1812135967 (tabhost_activity_main). Only the fields with an
 * initializer are compile-time constants; the rest are set in the static block.
 */
package com.alipay.mobile.onsitepay;

public final class OnsitePayLayouts {
  public static final int activity_lorrezo_pay_success;

  public static final int activity_pay_success;

  public static final int alert_info_layout = 1812135938;

  /**
   * Same name as OnsitePayIds.barcode_pay_fragment (1812529238) but 1812135939 here; both are int,
   * so the compiler will not flag one used for the other.
   */
  public static final int barcode_pay_fragment;

  public static final int barcode_pay_guide;

  public static final int barcode_pay_lite_fragment;

  public static final int channel_selector_activity;

  public static final int channel_selector_item;

  public static final int channel_switch_dialog;

  public static final int ext_channel_layout;

  public static final int ext_channel_layout_non_kb;

  public static final int input_password_activity;

  public static final int list_item_channel;

  public static final int multifunction_ad_view_icon;

  public static final int network_error_layout = 1812135950;

  public static final int online_sales_layout = 1812135951;

  public static final int osp_tab_icon;

  public static final int osp_title_bar;

  public static final int pay_chanel_layout;

  public static final int pay_succ_title_bar;

  public static final int pay_success_dialog = 1812135956;

  public static final int quickpay_device_guide;

  public static final int quickpay_device_guide_bottom;

  public static final int rate_info_layout = 1812135959;

  public static final int risk_tips_layout = 1812135960;

  public static final int sendsound_pay_fragment;

  /**
   * sendsound_pay_lite_fragment is a constant (1812135962) while sendsound_pay_fragment
   * (1812135961) is set in the static block.
   */
  public static final int sendsound_pay_lite_fragment = 1812135962;

  public static final int single_function_ad_container = 1812135963;

  /**
   * Each _non_kb variant here is one above its partner: single_function_ad_container 1812135963
   * and 1812135964, as ext_channel_layout 1812135945 and 1812135946.
   */
  public static final int single_function_ad_container_non_kb = 1812135964;

  public static final int sound_send_button;

  public static final int success_progress_dialog = 1812135966;

  public static final int tabhost_activity_main;

  static {
    // Each blank final is assigned once here, keeping the gapless run; the first two values,
    // 1812135936 and 1812135937, land before alert_info_layout's 1812135938.
    activity_lorrezo_pay_success = 1812135936;
    activity_pay_success = 1812135937;
    barcode_pay_fragment = 1812135939;
    barcode_pay_guide = 1812135940;
    barcode_pay_lite_fragment = 1812135941;
    channel_selector_activity = 1812135942;
    channel_selector_item = 1812135943;
    channel_switch_dialog = 1812135944;
    ext_channel_layout = 1812135945;
    ext_channel_layout_non_kb = 1812135946;
    input_password_activity = 1812135947;
    list_item_channel = 1812135948;
    multifunction_ad_view_icon = 1812135949;
    osp_tab_icon = 1812135952;
    osp_title_bar = 1812135953;
    pay_chanel_layout = 1812135954;
    pay_succ_title_bar = 1812135955;
    quickpay_device_guide = 1812135957;
    quickpay_device_guide_bottom = 1812135958;
    sendsound_pay_fragment = 1812135961;
    sound_send_button = 1812135965;
    tabhost_activity_main = 1812135967;
  }
}
