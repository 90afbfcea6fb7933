package com.alipay.android.phone.wealth.home;

public final class R {
  public static final class color {
    public static final int banner_title_color = 1342570496;
    public static final int tab_background_color = 1342570497;
    public static final int wealth_widget_horizontal_divider = 1342570498;
    public static final int wealth_widget_maininfo_color = 1342570499;
    public static final int wealth_widget_maininfo_usecashe_color = 1342570500;
    public static final int white_opacity_60 = 1342570501;
  }

  public static final class drawable {
    public static final int account_item_clicked_selector = 1342308352;
    public static final int avatar_round_bg = 1342308353;
    public static final int bill = 1342308354;
    public static final int circle = 1342308355;
    public static final int default_avatar = 1342308356;
    public static final int dr_account_info = 1342308357;
    public static final int fund = 1342308358;
    public static final int i_know_bg = 1342308359;
    public static final int item_clicked_bg_selector = 1342308360;
    public static final int new_process_bar = 1342308361;
    public static final int process_bar_animation = 1342308362;
    public static final int setting_item_bg_selector = 1342308363;
    public static final int tab_bar_asset = 1342308364;
    public static final int tab_bar_asset_normal = 1342308365;
    public static final int tab_bar_asset_pressed = 1342308366;
    public static final int table_arrow = 1342308367;
    public static final int unset_avatar = 1342308368;
    public static final int userinfo_textcolor_selector = 1342308369;
  }

  public static final class dimen {
    public static final int account_item_info_size = 1342439425;
    public static final int account_item_info_top_margin = 1342439426;
    public static final int account_item_info_width = 1342439427;
    public static final int account_item_name_size = 1342439428;
    public static final int account_item_name_top_margin = 1342439429;
    public static final int avatar_icon_radius = 1342439430;
    public static final int banner_height = 1342439431;
    public static final int banner_text_size = 1342439432;
    public static final int center_avatar_icon_size = 1342439433;
    public static final int center_avatar_item_height = 1342439434;
    public static final int center_icon_size = 1342439435;
    public static final int center_list_item_height = 1342439436;
    public static final int column_icon_size = 1342439437;
    public static final int default_column_left_margin = 1342439438;
    public static final int default_left_margin = 1342439439;
    public static final int default_right_margin = 1342439440;
    public static final int default_screen_width = 1342439441;
    public static final int divider_top_line_height = 1342439442;
    public static final int member_border_width = 1342439443;
    public static final int section_top_margin = 1342439444;
    public static final int status_bar_margin = 1342439445;
    public static final int status_bar_margin_Translucent = 1342439446;
    public static final int tab_bar_background_size = 1342439447;
    public static final int user_info_item_textsize = 1342439424;
    public static final int wealth_column_height = 1342439448;
    public static final int wealth_column_main_info_text_size = 1342439449;
    public static final int wealth_column_secondary_info_width = 1342439450;
    public static final int wealth_column_secondary_margin_width = 1342439451;
    public static final int wealth_column_title_info_text_size = 1342439452;
  }

  public static final class id {
    public static final int account_badge = 1342636037;
    public static final int adbannerview = 1342636046;
    public static final int asset_titlebar = 1342636045;
    public static final int avatar_member_flag = 1342636035;
    public static final int bn_view_alert_tag = 1342636032;
    public static final int icon = 1342636051;
    public static final int icon_badge = 1342636052;
    public static final int left_textview = 1342636048;
    public static final int list = 1342636047;
    public static final int member_view = 1342636049;
    public static final int right_textview = 1342636050;
    public static final int section_bottom = 1342636055;
    public static final int sigle_tab_bg = 1342636042;
    public static final int tab_description = 1342636043;
    public static final int tab_flag = 1342636044;
    public static final int table_arrow = 1342636036;
    public static final int title = 1342636053;
    public static final int user_account = 1342636041;
    public static final int user_avatar = 1342636034;
    public static final int user_name_layout = 1342636038;
    public static final int user_name_left = 1342636039;
    public static final int user_name_right = 1342636040;
    public static final int userinfo_view = 1342636033;
    public static final int widget_container = 1342636054;
  }

  public static final class layout {
    public static final int account_info = 1342373888;
    public static final int asset_tab_bar_view = 1342373889;
    public static final int new_asset_activity = 1342373890;
    public static final int right_textview_first_relativelayout = 1342373891;
    public static final int user_info_item = 1342373892;
    public static final int view_home_section = 1342373893;
  }

  public static final class string {
    public static final int account_balance = 1342504960;
    public static final int account_bankcard = 1342504961;
    public static final int account_banlance = 1342504962;
    public static final int announcement_space_code = 1342504963;
    public static final int bill = 1342504964;
    public static final int default_amount = 1342504965;
    public static final int hide_status_text = 1342504972;
    public static final int myAsset = 1342504966;
    public static final int pull_refresh_time = 1342504967;
    public static final int setting = 1342504968;
    public static final int user_info_user_name_suffix = 1342504969;
    public static final int view_detail_text = 1342504970;
    public static final int yu_e_bao = 1342504971;
  }
}
