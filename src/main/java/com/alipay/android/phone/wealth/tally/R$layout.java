/*
 * Assigns int ids to layout resources, sharing the upper bits 0x21c3. The 37 constants take entry
 * indices 0x00 to 0x24 without gaps, in the same order as their names, so position in the list
 * gives the entry index.
 */
package com.alipay.android.phone.wealth.tally;

public final class R$layout {
    public static final int account_item = 0x21c30000;
    public static final int bankcardlist_itemview = 0x21c30001;
    public static final int bankcardlistitem_layout = 0x21c30002;
    public static final int category_item = 0x21c30003;
    /**
     * The same name in R$id has the value 0x21cb0079. Only the class qualifier separates the
     * layout from the view id.
     */
    public static final int category_selector = 0x21c30004;
    public static final int edit_item = 0x21c30005;
    public static final int ext_title_bar = 0x21c30006;
    /**
     * This name also appears in R$id, as 0x21cb007e, so both the layout and the view id must be
     * referenced through their own class.
     */
    public static final int head_tv_camera_container = 0x21c30007;
    public static final int index = 0x21c30008;
    public static final int picselector_activity_selectimg = 0x21c30009;
    public static final int picselector_item_published_grida = 0x21c3000a;
    public static final int pull_to_refresh = 0x21c3000b;
    public static final int segment_header_text = 0x21c3000c;
    public static final int tally_account_detail_item = 0x21c3000d;
    public static final int tally_account_detail_layout = 0x21c3000e;
    public static final int tally_account_layout = 0x21c3000f;
    public static final int tally_bill_detail = 0x21c30010;
    public static final int tally_bill_detail_item = 0x21c30011;
    public static final int tally_bill_detail_title_item = 0x21c30012;
    public static final int tally_bill_inner_transfer_activity = 0x21c30013;
    public static final int tally_content_header = 0x21c30014;
    /**
     * tally_day_bill_item and tally_day_bill_item2 are adjacent at 0x15 and 0x16, as the three
     * month bill variants below are at 0x1f to 0x21.
     */
    public static final int tally_day_bill_item = 0x21c30015;
    public static final int tally_day_bill_item2 = 0x21c30016;
    public static final int tally_flow_tip_view = 0x21c30017;
    public static final int tally_fragment_day_bill = 0x21c30018;
    public static final int tally_fragment_month_account_bill = 0x21c30019;
    public static final int tally_fragment_monthbill_with_piechart = 0x21c3001a;
    public static final int tally_input_basic = 0x21c3001b;
    public static final int tally_input_main = 0x21c3001c;
    public static final int tally_lbs_item = 0x21c3001d;
    public static final int tally_main_page = 0x21c3001e;
    public static final int tally_month_bill_item = 0x21c3001f;
    public static final int tally_month_bill_item_1 = 0x21c30020;
    public static final int tally_month_bill_item_account = 0x21c30021;
    public static final int tally_month_transfer_bill_item = 0x21c30022;
    public static final int tally_text_item = 0x21c30023;
    /**
     * tally_transfer_item ends the list at 0x24.
     */
    public static final int tally_transfer_item = 0x21c30024;
}
