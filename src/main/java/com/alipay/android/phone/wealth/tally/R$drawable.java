/*
 * Assigns int ids to drawable resources, all sharing the upper bits 0x21c2, with entry indices
 * running without gaps from 0x00 to 0x82 in the same order as the names. Many names come in pairs
 * ending in normal and push, whose ids are adjacent with normal first, so a pair's push id is
 * always its normal id plus one. As compile-time constants, these values are copied into the
 * classes that refer to them, so renumbering here reaches those classes only when they are
 * recompiled.
 */
package com.alipay.android.phone.wealth.tally;

public final class R$drawable {
    /**
     * The three account entries take 0x00 to 0x02, ahead of btn_account_selector at 0x03.
     */
    public static final int account_alipay = 0x21c20000;
    public static final int account_cash = 0x21c20001;
    public static final int account_none_category = 0x21c20002;
    public static final int btn_account_selector = 0x21c20003;
    public static final int camera = 0x21c20004;
    /**
     * category_add_normal has no push partner, so the paired entries start after it, with beauty
     * at 0x06 and 0x07.
     */
    public static final int category_add_normal = 0x21c20005;
    public static final int category_beauty_normal = 0x21c20006;
    public static final int category_beauty_push = 0x21c20007;
    public static final int category_book_normal = 0x21c20008;
    public static final int category_book_push = 0x21c20009;
    public static final int category_car_normal = 0x21c2000a;
    public static final int category_car_push = 0x21c2000b;
    public static final int category_cashgift_normal = 0x21c2000c;
    public static final int category_cashgift_push = 0x21c2000d;
    public static final int category_ccr_normal = 0x21c2000e;
    public static final int category_ccr_push = 0x21c2000f;
    public static final int category_child_normal = 0x21c20010;
    public static final int category_child_push = 0x21c20011;
    public static final int category_comm_normal = 0x21c20012;
    public static final int category_comm_push = 0x21c20013;
    /**
     * The three unpaired cover entries at 0x14 to 0x16 shift everything after them by one. Before
     * them each normal id is even, but from default_normal at 0x17 each normal id is odd, so
     * parity does not tell normal from push.
     */
    public static final int category_cover_expand = 0x21c20014;
    public static final int category_cover_income = 0x21c20015;
    public static final int category_cover_transfer = 0x21c20016;
    public static final int category_default_normal = 0x21c20017;
    public static final int category_default_push = 0x21c20018;
    public static final int category_deposit_normal = 0x21c20019;
    public static final int category_deposit_push = 0x21c2001a;
    public static final int category_digit_normal = 0x21c2001b;
    public static final int category_digit_push = 0x21c2001c;
    public static final int category_donation_normal = 0x21c2001d;
    public static final int category_donation_push = 0x21c2001e;
    public static final int category_dress_normal = 0x21c2001f;
    public static final int category_dress_push = 0x21c20020;
    public static final int category_eldership_normal = 0x21c20021;
    public static final int category_eldership_push = 0x21c20022;
    public static final int category_entertainment_normal = 0x21c20023;
    public static final int category_entertainment_push = 0x21c20024;
    public static final int category_finance_normal = 0x21c20025;
    public static final int category_finance_push = 0x21c20026;
    public static final int category_food_normal = 0x21c20027;
    public static final int category_food_push = 0x21c20028;
    public static final int category_gift_normal = 0x21c20029;
    public static final int category_gift_push = 0x21c2002a;
    public static final int category_home_normal = 0x21c2002b;
    public static final int category_home_push = 0x21c2002c;
    /**
     * Worked example of the plus-one rule: house_normal is 0x2d and house_push is 0x2e.
     */
    public static final int category_house_normal = 0x21c2002d;
    public static final int category_house_push = 0x21c2002e;
    public static final int category_lottery_normal = 0x21c2002f;
    public static final int category_lottery_push = 0x21c20030;
    public static final int category_maintenance_normal = 0x21c20031;
    public static final int category_maintenance_push = 0x21c20032;
    public static final int category_medical_normal = 0x21c20033;
    public static final int category_medical_push = 0x21c20034;
    public static final int category_monetary_normal = 0x21c20035;
    public static final int category_monetary_push = 0x21c20036;
    public static final int category_normal_normal = 0x21c20037;
    public static final int category_normal_push = 0x21c20038;
    public static final int category_office_normal = 0x21c20039;
    public static final int category_office_push = 0x21c2003a;
    public static final int category_other_normal = 0x21c2003b;
    public static final int category_other_push = 0x21c2003c;
    public static final int category_pet_normal = 0x21c2003d;
    public static final int category_pet_push = 0x21c2003e;
    public static final int category_pluralism_normal = 0x21c2003f;
    public static final int category_pluralism_push = 0x21c20040;
    public static final int category_salary_normal = 0x21c20041;
    public static final int category_salary_push = 0x21c20042;
    public static final int category_shopping_normal = 0x21c20043;
    public static final int category_shopping_push = 0x21c20044;
    public static final int category_snack_normal = 0x21c20045;
    public static final int category_snack_push = 0x21c20046;
    public static final int category_social_normal = 0x21c20047;
    public static final int category_social_push = 0x21c20048;
    public static final int category_sport_normal = 0x21c20049;
    public static final int category_sport_push = 0x21c2004a;
    public static final int category_study_normal = 0x21c2004b;
    public static final int category_study_push = 0x21c2004c;
    public static final int category_traffic_normal = 0x21c2004d;
    public static final int category_traffic_push = 0x21c2004e;
    public static final int category_travel_normal = 0x21c2004f;
    public static final int category_travel_push = 0x21c20050;
    /**
     * withdraw is the last category pair, at 0x51 and 0x52. The span from 0x06 to 0x52 holds 77
     * entries; without the three cover entries that leaves 74, which is 37 normal and push pairs.
     */
    public static final int category_withdraw_normal = 0x21c20051;
    public static final int category_withdraw_push = 0x21c20052;
    public static final int circle_blue_bg = 0x21c20053;
    public static final int circle_white_bg = 0x21c20054;
    public static final int default_transparent = 0x21c20055;
    public static final int drawble_scrollbar = 0x21c20056;
    public static final int flow_empty = 0x21c20057;
    public static final int gray_bg = 0x21c20058;
    /**
     * heart follows the same pairing, at 0x59 and 0x5a.
     */
    public static final int heart_normal = 0x21c20059;
    public static final int heart_push = 0x21c2005a;
    public static final int hook2 = 0x21c2005b;
    public static final int image_flow_logo = 0x21c2005c;
    public static final int input_center_normal = 0x21c2005d;
    public static final int lbs_logo = 0x21c2005e;
    public static final int lbs_logo_disable = 0x21c2005f;
    public static final int listitem_selector_normal = 0x21c20060;
    public static final int listitem_selector_pressed = 0x21c20061;
    /**
     * The normal id 0x62 and push id 0x63 are followed by notify_table_selector at 0x64. These are
     * three separate ids, and nothing in this class links the selector to the other two.
     */
    public static final int notify_table_normal = 0x21c20062;
    public static final int notify_table_push = 0x21c20063;
    public static final int notify_table_selector = 0x21c20064;
    public static final int progressbar_custom = 0x21c20065;
    /**
     * The five quickpay_edit_bg entries run from 0x66 to 0x6a in name order: default, disable,
     * focus, normal, press.
     */
    public static final int quickpay_edit_bg_default = 0x21c20066;
    public static final int quickpay_edit_bg_disable = 0x21c20067;
    public static final int quickpay_edit_bg_focus = 0x21c20068;
    public static final int quickpay_edit_bg_normal = 0x21c20069;
    public static final int quickpay_edit_bg_press = 0x21c2006a;
    public static final int roundpoint_normal = 0x21c2006b;
    public static final int roundpoint_push = 0x21c2006c;
    public static final int splite_vertical = 0x21c2006d;
    public static final int sticky_item_background = 0x21c2006e;
    public static final int survey = 0x21c2006f;
    public static final int switch_expend = 0x21c20070;
    public static final int switch_income = 0x21c20071;
    /**
     * The four table_center entries take 0x72 to 0x75. table_center_press has no normal partner,
     * unlike the pairs above.
     */
    public static final int table_center_bottom_selector = 0x21c20072;
    public static final int table_center_noline_selector = 0x21c20073;
    public static final int table_center_press = 0x21c20074;
    public static final int table_center_selector = 0x21c20075;
    public static final int tally = 0x21c20076;
    public static final int tally_arrows = 0x21c20077;
    /**
     * This pair at 0x78 and 0x79 is followed by a selector at 0x7a, the same layout of ids as
     * notify_table.
     */
    public static final int tally_button_stlye1_normal = 0x21c20078;
    public static final int tally_button_stlye1_push = 0x21c20079;
    public static final int tally_button_stlye1_selector = 0x21c2007a;
    public static final int tally_del = 0x21c2007b;
    public static final int tally_expand = 0x21c2007c;
    public static final int tally_income = 0x21c2007d;
    public static final int tally_index_btn = 0x21c2007e;
    public static final int tally_index_icon = 0x21c2007f;
    public static final int tally_new_icon = 0x21c20080;
    public static final int tally_refresh_arrow = 0x21c20081;
    /**
     * vertical_line holds the highest entry, 0x82, which gives 131 drawable ids in all.
     */
    public static final int vertical_line = 0x21c20082;
}
