/*
 * Gives each dimension entry a fixed int id as a compile-time constant. Ids rise by one per entry
 * from 0x7b050000 to 0x7b050064, which is 101 entries. They follow the character order of the
 * names, not their numeric suffixes, so numbered families with two-digit members do not run in
 * number order. Like the other tables, the values are inlined into every class that reads them at
 * compile time.
 */
package com.ant.phone.airecognize;

/**
 * Final and holding only static fields, it acts as a namespace of dimension ids.
 */
public final class R$dimen {

    /**
     * AU_AMOUNT_CLEAR_ICON_SIZE takes offset 0 because "AU_AMOUNT_C" sorts before every other
     * name.
     */
    public static final int AU_AMOUNT_CLEAR_ICON_SIZE = 0x7b050000;
    public static final int AU_AMOUNT_INPUT_EDIT_HEIGHT = 0x7b050001;
    public static final int AU_AMOUNT_UNIT_TEXT_SIZE = 0x7b050002;
    public static final int AU_CORNER1 = 0x7b050003;
    public static final int AU_CORNER2 = 0x7b050004;
    public static final int AU_CURSOR_WIDTH = 0x7b050005;
    public static final int AU_DEFAULT_RADIUS = 0x7b050006;
    public static final int AU_DIVIDER_SPACE1 = 0x7b050007;
    public static final int AU_DIVIDER_SPACE2 = 0x7b050008;
    public static final int AU_DIVIDER_SPACE3 = 0x7b050009;
    public static final int AU_DIVIDER_SPACE4 = 0x7b05000a;
    /**
     * AU_HEIGHT1 through AU_HEIGHT9 have single-digit suffixes, so their ids run in number order,
     * 0x0b to 0x13.
     */
    public static final int AU_HEIGHT1 = 0x7b05000b;
    public static final int AU_HEIGHT2 = 0x7b05000c;
    public static final int AU_HEIGHT3 = 0x7b05000d;
    public static final int AU_HEIGHT4 = 0x7b05000e;
    public static final int AU_HEIGHT5 = 0x7b05000f;
    public static final int AU_HEIGHT6 = 0x7b050010;
    public static final int AU_HEIGHT7 = 0x7b050011;
    public static final int AU_HEIGHT8 = 0x7b050012;
    public static final int AU_HEIGHT9 = 0x7b050013;
    public static final int AU_HOTSPACE1 = 0x7b050014;
    public static final int AU_HOTSPACE2 = 0x7b050015;
    public static final int AU_HOTSPACE3 = 0x7b050016;
    /**
     * AU_ICONSIZE1 through AU_ICONSIZE9 likewise occupy 0x17 to 0x1f in suffix order.
     */
    public static final int AU_ICONSIZE1 = 0x7b050017;
    public static final int AU_ICONSIZE2 = 0x7b050018;
    public static final int AU_ICONSIZE3 = 0x7b050019;
    public static final int AU_ICONSIZE4 = 0x7b05001a;
    public static final int AU_ICONSIZE5 = 0x7b05001b;
    public static final int AU_ICONSIZE6 = 0x7b05001c;
    public static final int AU_ICONSIZE7 = 0x7b05001d;
    public static final int AU_ICONSIZE8 = 0x7b05001e;
    public static final int AU_ICONSIZE9 = 0x7b05001f;
    public static final int AU_INPUT_MIN_HEIGHT = 0x7b050020;
    public static final int AU_MARGIN_ARROW_RIGHT = 0x7b050021;
    public static final int AU_MARGIN_UNIVERSAL = 0x7b050022;
    /**
     * AU_SPACE1 is followed by AU_SPACE10, not AU_SPACE2, because the names compare as text: '1'
     * then '0' sorts ahead of '2'.
     */
    public static final int AU_SPACE1 = 0x7b050023;
    public static final int AU_SPACE10 = 0x7b050024;
    public static final int AU_SPACE11 = 0x7b050025;
    public static final int AU_SPACE12 = 0x7b050026;
    public static final int AU_SPACE13 = 0x7b050027;
    public static final int AU_SPACE14 = 0x7b050028;
    public static final int AU_SPACE15 = 0x7b050029;
    public static final int AU_SPACE16 = 0x7b05002a;
    public static final int AU_SPACE17 = 0x7b05002b;
    public static final int AU_SPACE18 = 0x7b05002c;
    public static final int AU_SPACE19 = 0x7b05002d;
    /**
     * AU_SPACE2 lands at 0x2e, right after AU_SPACE19 at 0x2d, for the same reason; AU_SPACE20
     * follows at 0x2f and AU_SPACE3 at 0x30.
     */
    public static final int AU_SPACE2 = 0x7b05002e;
    public static final int AU_SPACE20 = 0x7b05002f;
    public static final int AU_SPACE3 = 0x7b050030;
    public static final int AU_SPACE4 = 0x7b050031;
    public static final int AU_SPACE5 = 0x7b050032;
    public static final int AU_SPACE6 = 0x7b050033;
    public static final int AU_SPACE7 = 0x7b050034;
    public static final int AU_SPACE8 = 0x7b050035;
    public static final int AU_SPACE9 = 0x7b050036;
    /**
     * AU_TEXTSIZE1 through AU_TEXTSIZE9 are single-digit, so they run in order from 0x37 to 0x3f,
     * ending the 64 uppercase entries.
     */
    public static final int AU_TEXTSIZE1 = 0x7b050037;
    public static final int AU_TEXTSIZE2 = 0x7b050038;
    public static final int AU_TEXTSIZE3 = 0x7b050039;
    public static final int AU_TEXTSIZE4 = 0x7b05003a;
    public static final int AU_TEXTSIZE5 = 0x7b05003b;
    public static final int AU_TEXTSIZE6 = 0x7b05003c;
    public static final int AU_TEXTSIZE7 = 0x7b05003d;
    public static final int AU_TEXTSIZE8 = 0x7b05003e;
    public static final int AU_TEXTSIZE9 = 0x7b05003f;
    /**
     * amount_space_size_1 is the first lowercase name, so its offset is 0x40, which is 64, right
     * after the uppercase block.
     */
    public static final int amount_space_size_1 = 0x7b050040;
    public static final int amount_space_size_2 = 0x7b050041;
    public static final int amount_space_size_3 = 0x7b050042;
    public static final int amount_space_size_4 = 0x7b050043;
    public static final int assistant_text_size = 0x7b050044;
    public static final int back_icon_size = 0x7b050045;
    public static final int border_arrow_height = 0x7b050046;
    public static final int border_arrow_width = 0x7b050047;
    /**
     * coupons_assist_text_height precedes coupons_assist_text_size ('h' below 's'), and
     * coupons_card_height comes after both because 'a' sorts below 'c'.
     */
    public static final int coupons_assist_text_height = 0x7b050048;
    public static final int coupons_assist_text_size = 0x7b050049;
    public static final int coupons_card_height = 0x7b05004a;
    public static final int dialog_min_height = 0x7b05004b;
    public static final int dialog_padding_top = 0x7b05004c;
    /**
     * filer_15 sorts before flag_left_margin because 'i' is below 'l' in the second letter.
     */
    public static final int filer_15 = 0x7b05004d;
    public static final int flag_left_margin = 0x7b05004e;
    public static final int flag_top_margin = 0x7b05004f;
    public static final int flow_step_line_width = 0x7b050050;
    public static final int flow_step_view_lengthen_margin_top = 0x7b050051;
    public static final int flow_step_view_normal_margin_top = 0x7b050052;
    public static final int image_dialog_img_width = 0x7b050053;
    public static final int list_dialog_max_height = 0x7b050054;
    public static final int menu_margin_vertical = 0x7b050055;
    public static final int menu_min_width = 0x7b050056;
    public static final int net_error_icon_size = 0x7b050057;
    public static final int notice_max_button_width = 0x7b050058;
    public static final int notice_size = 0x7b050059;
    public static final int operation_divider_margin_top = 0x7b05005a;
    public static final int operation_title_margin_top = 0x7b05005b;
    public static final int qr_code_bg_corner = 0x7b05005c;
    /**
     * qr_code_bg_padding comes before qr_code_bg_padding_bottom because a name that is a prefix of
     * another sorts first.
     */
    public static final int qr_code_bg_padding = 0x7b05005d;
    public static final int qr_code_bg_padding_bottom = 0x7b05005e;
    public static final int search_bar_hint_icon_space = 0x7b05005f;
    public static final int search_inputbox_line_margin = 0x7b050060;
    public static final int switch_tab_line_height = 0x7b050061;
    public static final int titlebar_icon_special_size = 0x7b050062;
    public static final int titlebar_segment_width = 0x7b050063;
    /**
     * Last dimension, at offset 0x64, which is 100, matching 101 entries counted from zero.
     */
    public static final int toast_min_width = 0x7b050064;
}
