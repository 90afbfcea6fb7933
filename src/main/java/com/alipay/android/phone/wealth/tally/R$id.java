/*
 * Assigns int ids to views, all sharing the upper bits 0x21cb. The 146 constants run from entry
 * 0x00 (title) to 0x91 (inAmount). They are listed by name rather than by value, so neighbouring
 * lines rarely hold neighbouring numbers. Several names differ only in spelling style or by one
 * letter and still stand for distinct ids, so choosing the wrong one compiles without error but
 * refers to another view.
 */
package com.alipay.android.phone.wealth.tally;

public final class R$id {
    /**
     * AccountHint is listed before AccountLayout yet holds the higher value, 0x49 against 0x48;
     * order here follows names, not values.
     */
    public static final int AccountHint = 0x21cb0049;
    public static final int AccountLayout = 0x21cb0048;
    public static final int AccountLayout_Content = 0x21cb004a;
    public static final int Detail_container = 0x21cb0072;
    public static final int PieChartView = 0x21cb006d;
    public static final int accountInfo_Layout = 0x21cb0039;
    public static final int accountItem = 0x21cb004f;
    public static final int accountSubTitle = 0x21cb008f;
    public static final int accountTitle = 0x21cb008e;
    public static final int account_on_off = 0x21cb0046;
    public static final int action = 0x21cb0065;
    public static final int action_bar = 0x21cb0036;
    public static final int address = 0x21cb0083;
    public static final int amount = 0x21cb0054;
    public static final int arrow = 0x21cb002c;
    public static final int balanceEditText = 0x21cb0034;
    public static final int balanceEditText_1 = 0x21cb003c;
    public static final int balanceEditText_2 = 0x21cb0040;
    public static final int balanceEditText_3 = 0x21cb0043;
    public static final int baseInfoItem = 0x21cb0023;
    public static final int c2cLayout = 0x21cb007b;
    public static final int card_list_item = 0x21cb003a;
    public static final int categoryItem = 0x21cb004e;
    /**
     * category_selector (0x79) also names a layout in R$layout, where its value is 0x21c30004.
     * Because the two values differ, the class qualifier decides which resource a reference means.
     */
    public static final int categoty_container = 0x21cb0073;
    public static final int category_selector = 0x21cb0079;
    public static final int changeTime = 0x21cb0059;
    public static final int container_layout = 0x21cb0081;
    public static final int content_header = 0x21cb0058;
    public static final int date = 0x21cb0051;
    public static final int day_summary = 0x21cb0031;
    public static final int description = 0x21cb002e;
    public static final int detail_content = 0x21cb0050;
    public static final int divider1 = 0x21cb003e;
    public static final int divider_down = 0x21cb0063;
    public static final int divider_up = 0x21cb0037;
    public static final int et_content = 0x21cb0019;
    public static final int et_remark = 0x21cb0024;
    public static final int first_row = 0x21cb0017;
    public static final int go_to_my_coupon = 0x21cb0003;
    public static final int headTvAccountBill = 0x21cb0087;
    public static final int headTvBill = 0x21cb0086;
    public static final int headTvFlow = 0x21cb0085;
    public static final int head_tv_account = 0x21cb0078;
    public static final int head_tv_account_container = 0x21cb0077;
    /**
     * head_tv_camera_container also exists in R$layout, with the value 0x21c30007. As with
     * category_selector, the two are different ids and must not be swapped.
     */
    public static final int head_tv_camera_container = 0x21cb007e;
    public static final int head_tv_date = 0x21cb0074;
    public static final int hook = 0x21cb0002;
    public static final int icon = 0x21cb0016;
    public static final int icon_container = 0x21cb0061;
    public static final int images_layout = 0x21cb0006;
    public static final int inAmount = 0x21cb0091;
    /**
     * item_divide_down (0x35) and item_divider_down (0x05) differ by one letter but are distinct
     * ids, so a slip between them compiles and points at a different view.
     */
    public static final int item_divide_down = 0x21cb0035;
    public static final int item_divider_down = 0x21cb0005;
    public static final int item_divider_up = 0x21cb0004;
    public static final int item_grida_del = 0x21cb002a;
    public static final int item_grida_image = 0x21cb0029;
    /**
     * ivSwitch at 0x88 and iv_switch at 0x32 are two unrelated ids despite the near-identical
     * names.
     */
    public static final int ivSwitch = 0x21cb0088;
    public static final int iv_camera = 0x21cb001a;
    public static final int iv_photo = 0x21cb001d;
    public static final int iv_photo_bg = 0x21cb001b;
    public static final int iv_photo_toppading = 0x21cb001c;
    public static final int iv_switch = 0x21cb0032;
    public static final int iv_take_photo = 0x21cb0028;
    public static final int iv_tally_new = 0x21cb004c;
    public static final int iv_top = 0x21cb001e;
    public static final int lbs_selector = 0x21cb0026;
    public static final int lbsicon = 0x21cb0082;
    public static final int line2_textlayout = 0x21cb000b;
    public static final int linearLayout1 = 0x21cb0009;
    public static final int linearLayout2 = 0x21cb0012;
    public static final int list_box = 0x21cb0067;
    public static final int list_view = 0x21cb0057;
    public static final int ll_pb_container = 0x21cb008b;
    public static final int menu_info_layout_divide_down = 0x21cb0033;
    public static final int month = 0x21cb0055;
    public static final int month_list_view = 0x21cb0068;
    public static final int noScrollgridview = 0x21cb0025;
    public static final int numberKeyLayout = 0x21cb0080;
    public static final int numberPayLayout = 0x21cb007c;
    public static final int openUserResearch = 0x21cb0060;
    public static final int outAmount = 0x21cb0090;
    public static final int parenLayout = 0x21cb0038;
    public static final int paymentEdit = 0x21cb007f;
    public static final int paymentEdit_Layout = 0x21cb007d;
    public static final int percent = 0x21cb008c;
    public static final int pie_pullrefreshview = 0x21cb0069;
    public static final int piechart_box = 0x21cb006b;
    public static final int piechart_center_layout = 0x21cb006e;
    public static final int piechart_label = 0x21cb006f;
    public static final int piechart_layout = 0x21cb006c;
    public static final int piechart_money = 0x21cb0070;
    public static final int progress_bar = 0x21cb002d;
    public static final int pull_to_refresh_head = 0x21cb002b;
    public static final int rectangleProgressBar = 0x21cb008d;
    public static final int remark = 0x21cb0052;
    public static final int right_container = 0x21cb008a;
    public static final int roundIndicator = 0x21cb007a;
    /**
     * Each row number is followed in value by its balanceEditText and tv_modify_save entries.
     * row_1 is 0x3b, balanceEditText_1 is 0x3c and tv_modify_save_1 is 0x3d; divider1 at 0x3e then
     * comes before row_2 at 0x3f, and row_3 starts the last triple at 0x42.
     */
    public static final int row_1 = 0x21cb003b;
    public static final int row_2 = 0x21cb003f;
    public static final int row_3 = 0x21cb0042;
    public static final int scrollView = 0x21cb006a;
    public static final int second_row = 0x21cb0018;
    public static final int segment_pull_refresh_view = 0x21cb0066;
    public static final int select_bg = 0x21cb0015;
    public static final int seq = 0x21cb0062;
    public static final int source = 0x21cb0053;
    public static final int subtitle = 0x21cb0001;
    public static final int summary = 0x21cb0022;
    public static final int sv_content = 0x21cb004d;
    public static final int switch_logo = 0x21cb0071;
    public static final int table_arrow = 0x21cb000f;
    /**
     * The table_ entries fall between 0x07 and 0x14 and are interleaved in value with
     * linearLayout1 (0x09), line2_textlayout (0x0b) and linearLayout2 (0x12).
     */
    public static final int table_left_big_image = 0x21cb0008;
    public static final int table_left_image = 0x21cb0007;
    public static final int table_left_text = 0x21cb000a;
    public static final int table_left_text_2 = 0x21cb000c;
    public static final int table_left_text_3 = 0x21cb000d;
    public static final int table_left_text_4 = 0x21cb000e;
    public static final int table_right_bottom_image = 0x21cb0013;
    public static final int table_right_image = 0x21cb0011;
    public static final int table_right_top_text = 0x21cb0014;
    public static final int table_toggleButton = 0x21cb0010;
    public static final int take_photo = 0x21cb0027;
    public static final int tallyAddAccount = 0x21cb004b;
    public static final int tallyBannaceHint = 0x21cb0045;
    public static final int tallyContentHeader = 0x21cb0084;
    public static final int tallyNew = 0x21cb0089;
    public static final int tally_account_hint = 0x21cb0047;
    public static final int text = 0x21cb0030;
    public static final int tips = 0x21cb0064;
    /**
     * title holds entry 0x00, the lowest id here. titleBar (0x21) and title_bar (0x56) below it
     * are two further, distinct ids.
     */
    public static final int title = 0x21cb0000;
    public static final int titleBar = 0x21cb0021;
    public static final int title_bar = 0x21cb0056;
    public static final int tvFirstArea = 0x21cb005d;
    public static final int tvFirstAreaTip = 0x21cb005c;
    public static final int tvSecondArea = 0x21cb005f;
    public static final int tvSecondAreaTip = 0x21cb005e;
    public static final int tv_modify_save_1 = 0x21cb003d;
    public static final int tv_modify_save_2 = 0x21cb0041;
    public static final int tv_modify_save_3 = 0x21cb0044;
    public static final int tv_month = 0x21cb005b;
    public static final int tv_remark = 0x21cb0076;
    public static final int tv_remark_container = 0x21cb0075;
    /**
     * tv_title_1 and tv_title_2 are adjacent, at 0x1f and 0x20.
     */
    public static final int tv_title_1 = 0x21cb001f;
    public static final int tv_title_2 = 0x21cb0020;
    public static final int tv_year = 0x21cb005a;
    /**
     * updated_at (0x2f) comes last by name only; the highest value, 0x91, belongs to inAmount.
     */
    public static final int updated_at = 0x21cb002f;
}
