/*
 * Gives each color entry a fixed int id as a compile-time constant. Ids follow strict name order,
 * comparing characters by code, so every uppercase name comes before every lowercase one. Each id
 * is one above the previous, from 0x7b040000 to 0x7b040042 for 67 entries. Because these are
 * constant variables, javac copies the values into each class that reads them, so a changed id
 * reaches those classes only after they are recompiled.
 */
package com.ant.phone.airecognize;

/**
 * Final, with only static fields, so it serves as a namespace of ids rather than as an object.
 */
public final class R$color {

    /**
     * AU_COLOR16 sorts before AU_COLOR6 because '1' is below '6' as a character, so it takes
     * 0x7b040000 and AU_COLOR6 takes 0x7b040001.
     */
    public static final int AU_COLOR16 = 0x7b040000;
    public static final int AU_COLOR6 = 0x7b040001;
    public static final int AU_COLOR_SUB_CONTENT = 0x7b040002;
    /**
     * captureBlue is the first lowercase name, so it follows the three uppercase AU_ entries at
     * offset 3.
     */
    public static final int captureBlue = 0x7b040003;
    public static final int colorLandscapeBarBg = 0x7b040004;
    public static final int colorPortraitBarBg = 0x7b040005;
    public static final int colorRecordCancel = 0x7b040006;
    /**
     * colorRed follows colorRecordNormal because the fifth letters differ, 'c' below 'd'.
     */
    public static final int colorRecordNormal = 0x7b040007;
    public static final int colorRed = 0x7b040008;
    public static final int colorWhite = 0x7b040009;
    public static final int default_cover_color = 0x7b04000a;
    public static final int default_drawable_color = 0x7b04000b;
    public static final int effect_package_bg = 0x7b04000c;
    public static final int et_hint_color = 0x7b04000d;
    public static final int feed_content_user_name_color = 0x7b04000e;
    public static final int feed_message_left_text_delete = 0x7b04000f;
    public static final int feed_message_left_text_normal = 0x7b040010;
    public static final int feed_option_seprator = 0x7b040011;
    public static final int filter_et_bg = 0x7b040012;
    public static final int filter_genericbtn_color = 0x7b040013;
    public static final int filter_selected_color = 0x7b040014;
    public static final int filter_unselected_color = 0x7b040015;
    public static final int home_feed_name_link_pressed = 0x7b040016;
    public static final int home_feed_text_pressed = 0x7b040017;
    public static final int home_header_seprator_line = 0x7b040018;
    public static final int item_update_bg_normal = 0x7b040019;
    public static final int item_update_bg_pressed = 0x7b04001a;
    public static final int life_emotion_line_color = 0x7b04001b;
    public static final int life_item_text_color = 0x7b04001c;
    public static final int life_item_unknown_back_color = 0x7b04001d;
    public static final int life_item_unknown_text_color = 0x7b04001e;
    public static final int list_background = 0x7b04001f;
    public static final int list_divider = 0x7b040020;
    public static final int list_footer_normal = 0x7b040021;
    public static final int list_footer_pressed = 0x7b040022;
    public static final int list_selected = 0x7b040023;
    public static final int live_entrance_bg = 0x7b040024;
    public static final int option_menu_normal = 0x7b040025;
    public static final int option_menu_pressed = 0x7b040026;
    public static final int option_str_color = 0x7b040027;
    public static final int option_str_pressed_color = 0x7b040028;
    public static final int personal_text_type_bg_color = 0x7b040029;
    public static final int press_cover_color = 0x7b04002a;
    /**
     * press_personal_text_type_bg_color follows personal_text_type_bg_color since 'e' sorts below
     * 'r' in the second letter.
     */
    public static final int press_personal_text_type_bg_color = 0x7b04002b;
    public static final int record_btn_inside = 0x7b04002c;
    public static final int record_console_bg = 0x7b04002d;
    public static final int send_to_activity_name = 0x7b04002e;
    public static final int send_to_activity_permissions_tip = 0x7b04002f;
    public static final int send_to_activity_tip = 0x7b040030;
    public static final int send_to_bg = 0x7b040031;
    /**
     * seprator_line comes after send_to_bg because 'n' sorts below 'p' in the third letter.
     */
    public static final int seprator_line = 0x7b040032;
    public static final int social_searchTextColor = 0x7b040033;
    public static final int social_searchTextColorHT = 0x7b040034;
    /**
     * social_search_Blue follows social_searchTextColorHT because '_' sorts above 'T'.
     */
    public static final int social_search_Blue = 0x7b040035;
    public static final int social_search_BlueHT = 0x7b040036;
    public static final int textBlack = 0x7b040037;
    public static final int textBlack_username_shadow = 0x7b040038;
    /**
     * textColorRed precedes text_color_grey since 'C' sorts below '_'.
     */
    public static final int textColorRed = 0x7b040039;
    public static final int text_color_grey = 0x7b04003a;
    public static final int text_color_red = 0x7b04003b;
    public static final int title_resource_alpha = 0x7b04003c;
    public static final int tl_edit_line_color = 0x7b04003d;
    public static final int tl_home_background = 0x7b04003e;
    /**
     * tl_homeline_edit_color comes after tl_home_background because '_' sorts below 'l'.
     */
    public static final int tl_homeline_edit_color = 0x7b04003f;
    public static final int tl_life_personal_bg = 0x7b040040;
    public static final int tl_life_personal_list_pull_bg = 0x7b040041;
    /**
     * Last color, at offset 0x42, which is 66, matching 67 entries counted from zero.
     */
    public static final int tl_reply_bg = 0x7b040042;
}
