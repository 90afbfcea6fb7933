/*
 * Maps color resource names to int ids that all share the upper bits 0x21c8, so constants differ
 * only in their low 16-bit entry index, from 0x00 to 0x35. Constants are ordered by name, not by
 * value, so the entry index cannot be inferred from position. Being static final int constants,
 * these values are copied into every class that reads them, so a changed value reaches such a
 * class only after it is recompiled.
 */
package com.alipay.android.phone.wealth.tally;

public final class R$color {
    public static final int BackgroundGray = 0x21c80000;
    public static final int TextColorBlack = 0x21c80001;
    /**
     * Because the list is sorted by name, this entry, 0x04, sits ahead of 0x02 and 0x03 below it;
     * ids only have to be unique, not ascending.
     */
    public static final int TextColorGray_1 = 0x21c80004;
    public static final int TextColorGrayThree = 0x21c80002;
    public static final int TextColorGrayTwo = 0x21c80003;
    public static final int TextColorLightGreen = 0x21c80005;
    public static final int TextColorLightYellow = 0x21c80006;
    public static final int TextColorWhite = 0x21c80007;
    public static final int account_blue_2_color = 0x21c80008;
    public static final int account_blue_color = 0x21c80009;
    public static final int account_green_color = 0x21c8000a;
    public static final int account_orange_color = 0x21c8000b;
    public static final int account_red_color = 0x21c8000c;
    public static final int app_bg = 0x21c8000d;
    public static final int bill_piechart_button_click_color = 0x21c8000e;
    public static final int bill_piechart_button_color = 0x21c8000f;
    public static final int bill_piechart_button_outer_color = 0x21c80010;
    public static final int bill_piechart_noitem_color = 0x21c80011;
    /**
     * The eight in-colors take consecutive entries 0x12 to 0x19 and the eight out-colors 0x1a to
     * 0x21, so color n of a set is that set's first id plus n minus 1; for example, in_color5 is
     * 0x12 + 4 = 0x16.
     */
    public static final int bill_piechart_sector_in_color1 = 0x21c80012;
    public static final int bill_piechart_sector_in_color2 = 0x21c80013;
    public static final int bill_piechart_sector_in_color3 = 0x21c80014;
    public static final int bill_piechart_sector_in_color4 = 0x21c80015;
    public static final int bill_piechart_sector_in_color5 = 0x21c80016;
    public static final int bill_piechart_sector_in_color6 = 0x21c80017;
    public static final int bill_piechart_sector_in_color7 = 0x21c80018;
    public static final int bill_piechart_sector_in_color8 = 0x21c80019;
    public static final int bill_piechart_sector_out_color1 = 0x21c8001a;
    public static final int bill_piechart_sector_out_color2 = 0x21c8001b;
    public static final int bill_piechart_sector_out_color3 = 0x21c8001c;
    public static final int bill_piechart_sector_out_color4 = 0x21c8001d;
    public static final int bill_piechart_sector_out_color5 = 0x21c8001e;
    public static final int bill_piechart_sector_out_color6 = 0x21c8001f;
    public static final int bill_piechart_sector_out_color7 = 0x21c80020;
    public static final int bill_piechart_sector_out_color8 = 0x21c80021;
    /**
     * Entry 0x31 appears here by name, while the run 0x22 to 0x30 continues below it; the entries
     * 0x31 to 0x35 are the highest in the class and are spread through the list.
     */
    public static final int category_text_color = 0x21c80031;
    public static final int colorBlack = 0x21c80022;
    public static final int colorExpendText = 0x21c80023;
    public static final int colorGray = 0x21c80024;
    public static final int colorGray_1 = 0x21c80025;
    public static final int colorInText = 0x21c80026;
    public static final int colorIncomeText = 0x21c80027;
    public static final int color_e1e1e1 = 0x21c80028;
    public static final int light_gray = 0x21c80029;
    public static final int main_header_bg = 0x21c8002a;
    public static final int photo_bg_color = 0x21c8002b;
    public static final int sticky_item_text = 0x21c80032;
    public static final int tally_blue_3 = 0x21c8002c;
    public static final int tally_blue_4 = 0x21c8002d;
    public static final int tally_new_text_color = 0x21c8002e;
    /**
     * These three selector-named entries hold 0x33, 0x34 and 0x35, the top of this class's range.
     */
    public static final int text_color_gray_blue_selector = 0x21c80033;
    public static final int text_color_half_half_transparent_selector = 0x21c80034;
    public static final int text_color_half_transparent_selector = 0x21c80035;
    /**
     * transparent at 0x2f and white at 0x30 close the run that colorBlack starts at 0x22.
     */
    public static final int transparent = 0x21c8002f;
    public static final int white = 0x21c80030;
}
