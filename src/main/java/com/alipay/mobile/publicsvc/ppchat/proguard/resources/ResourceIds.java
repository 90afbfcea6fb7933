/*
 * Holds the module's resource IDs as int constants, one nested table per resource kind, plus
 * Styleable, which pairs index constants with int arrays of Attr IDs. Every ID in a table shares
 * its high 16 bits with the rest of that table: 0x1ea1 for Attr, 0x1ea2 Drawable2, 0x1ea3 Layout2,
 * 0x1ea4 Anim, 0x1ea6 StringRes2, 0x1ea7 Id, 0x1ea8 Color2, 0x1ea9 Dimen and 0x1eaa Style2. In
 * each table the low 16 bits start at zero. Styleable links back to Attr: an index constant picks
 * a slot of its array, and that slot holds an Attr ID. The file has no methods; the alias classes
 * at the end expose the same fields under further names.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.resources;

/**
 * Only static nested tables sit here; the outer class has no fields or methods of its own. Each
 * int field below is a constant variable, so javac copies its value into every class that reads
 * it. After changing a value, recompile the callers as well, or they keep the old number. The
 * int[] arrays in Styleable are not constants, so their elements are read at run time. The nested
 * tables are static and not final, and that is what lets the alias classes at the end extend them.
 */
public final class ResourceIds {

    /**
     * Eight animation IDs, 0x1ea40000 through 0x1ea40007. Their low halves run 0 to 7 in the same
     * order as the sorted names, so a name's position in this list is its entry number:
     * anim_related_notice_in, third in the list, holds 0x1ea40002.
     */
    public static class Anim {
        /**
         * Lowest Anim ID and the base of the 0x1ea4 table. anim_marquee_out sorts directly after
         * it and is therefore exactly one higher.
         */
        public static final int anim_marquee_in = 0x1ea40000;
        public static final int anim_marquee_out = 0x1ea40001;
        public static final int anim_related_notice_in = 0x1ea40002;
        /**
         * Entry 3. It sorts after the three anim_ names because 'c' follows 'a', so its value
         * depends only on where its name falls among the eight.
         */
        public static final int component_zoom_out = 0x1ea40003;
        public static final int grow_from_bottom = 0x1ea40004;
        /**
         * menu_in_zoom (0x05) and menu_out_zoom (0x06) are adjacent only because their names sort
         * together. They are two separate resources, and neither value is computed from the other
         * anywhere in this table.
         */
        public static final int menu_in_zoom = 0x1ea40005;
        public static final int menu_out_zoom = 0x1ea40006;
        /**
         * Highest Anim ID, 0x07. Counting from zero, that gives the eight entries.
         */
        public static final int shrink_from_top = 0x1ea40007;
    }

    /**
     * Fifty attribute IDs, 0x1ea10000 through 0x1ea10031. The listing is in name order, but the
     * values follow the Styleable groups: each array below takes a run of consecutive Attr IDs, so
     * one widget's attributes sit together. For example, add_btn_width (0x0e) is listed after
     * add_btn_text_size (0x10) yet holds the smaller number, because AddToFriendTabComponent keeps
     * width, height and text size in that order.
     */
    public static class Attr {
        /**
         * SwipeBackLayoutStyle (0x00) and autoScaleTextViewStyle (0x01) are the only two Attr IDs
         * that no Styleable array in this file contains. Every Attr value from 0x02 to 0x31
         * appears in exactly one array. The capitalised name is listed first because uppercase
         * letters have lower character codes than lowercase ones.
         */
        public static final int SwipeBackLayoutStyle = 0x1ea10000;
        /**
         * This ID is slot 11 of AddToFriendTabComponent. Its low half, 0x12, minus that array's
         * first ID, 0x07, gives 0x0b, which is the value of
         * AddToFriendTabComponent_add_btn_background_drawable.
         */
        public static final int add_btn_background_drawable = 0x1ea10012;
        /**
         * Low half 0x0f minus 0x07 gives slot 8, which matches
         * AddToFriendTabComponent_add_btn_height.
         */
        public static final int add_btn_height = 0x1ea1000f;
        /**
         * Low half 0x11 minus 0x07 gives slot 10 (0x0a). It sits one above add_btn_text_size even
         * though it sorts before it.
         */
        public static final int add_btn_text_color = 0x1ea10011;
        public static final int add_btn_text_size = 0x1ea10010;
        /**
         * The smallest of the five add_btn_ IDs, 0x0e, so slot 7, the first of that array's button
         * slots.
         */
        public static final int add_btn_width = 0x1ea1000e;
        /**
         * AddFollowButton starts at 0x04, so this ID, 0x06, is the last of its three slots, slot
         * 2.
         */
        public static final int add_icon_drawable = 0x1ea10006;
        /**
         * This ID is separate from AutoScaleTextView's own attribute minTextSize (0x16). The
         * one-entry AutoScaleTextView array holds only 0x16, not this value.
         */
        public static final int autoScaleTextViewStyle = 0x1ea10001;
        /**
         * borderRadius (0x02) and type (0x03) make up RoundImageView as slots 0 and 1.
         */
        public static final int borderRadius = 0x1ea10002;
        /**
         * The value is 0x17, but it is slot 2 of CirclePageIndicator, not slot 0, because that
         * array puts two IDs from outside this table ahead of it. Slots 2 to 8 of that array hold
         * 0x17 to 0x1d in turn.
         */
        public static final int centered = 0x1ea10017;
        public static final int close_btn_color = 0x1ea10008;
        /**
         * close_btn_size holds the smaller ID, 0x07, even though it sorts after close_btn_color
         * (0x08). That makes it slot 0 of AddToFriendTabComponent, and close_btn_color slot 1.
         */
        public static final int close_btn_size = 0x1ea10007;
        /**
         * Low half 0x13 minus 0x07 gives slot 12 (0x0c) of AddToFriendTabComponent.
         */
        public static final int component_tips_text = 0x1ea10013;
        /**
         * edge_flag (0x22) is listed before edge_size (0x21) but holds the larger ID. In
         * SwipeBackLayout, edge_size is therefore slot 0 and edge_flag slot 1, the reverse of the
         * listing order.
         */
        public static final int edge_flag = 0x1ea10022;
        public static final int edge_size = 0x1ea10021;
        /**
         * 0x18 is CirclePageIndicator slot 3. That array's own IDs start at slot 2 with 0x17, so
         * each slot is the low half minus 0x15.
         */
        public static final int fillColor = 0x1ea10018;
        /**
         * First of FlowLayout's three consecutive IDs, 0x1e, so slot 0.
         */
        public static final int horizontal_spacing = 0x1ea1001e;
        /**
         * The five icon_ attributes fill slots 2 to 6 of AddToFriendTabComponent in value order:
         * icon_size 0x09 is slot 2, icon_round_size 0x0a slot 3, icon_default_drawable 0x0b slot
         * 4, icon_default_icon_font 0x0c slot 5 and icon_font_color 0x0d slot 6.
         */
        public static final int icon_default_drawable = 0x1ea1000b;
        public static final int icon_default_icon_font = 0x1ea1000c;
        public static final int icon_font_color = 0x1ea1000d;
        public static final int icon_round_size = 0x1ea1000a;
        public static final int icon_size = 0x1ea10009;
        /**
         * The five marquee attributes run 0x26 to 0x2a in the order interval, text size, text
         * colour, image, clickable, not in name order. VerticalMarqueeView's slots 0 to 4 follow
         * that value order, so marqueeImage, listed first here, is slot 3.
         */
        public static final int marqueeImage = 0x1ea10029;
        public static final int marqueeInterval = 0x1ea10026;
        public static final int marqueeTextClickable = 0x1ea1002a;
        public static final int marqueeTextColor = 0x1ea10028;
        public static final int marqueeTextSize = 0x1ea10027;
        /**
         * 0x20 makes this FlowLayout slot 2, after vertical_spacing 0x1f (slot 1), although it is
         * listed before it here.
         */
        public static final int max_lines = 0x1ea10020;
        /**
         * The single entry of AutoScaleTextView, so its index constant is 0.
         */
        public static final int minTextSize = 0x1ea10016;
        /**
         * 0x19 is CirclePageIndicator slot 4 (0x19 minus 0x15).
         */
        public static final int pageColor = 0x1ea10019;
        /**
         * 0x1a is CirclePageIndicator slot 5.
         */
        public static final int radius = 0x1ea1001a;
        /**
         * 0x31 is the highest Attr ID and the only entry of homeImageRate, which is why
         * homeImageRate_rate is 0.
         */
        public static final int rate = 0x1ea10031;
        /**
         * shadow_left 0x23, shadow_right 0x24 and shadow_bottom 0x25 take SwipeBackLayout slots 2,
         * 3 and 4, in that value order rather than in name order.
         */
        public static final int shadow_bottom = 0x1ea10025;
        public static final int shadow_left = 0x1ea10023;
        public static final int shadow_right = 0x1ea10024;
        /**
         * 0x1b is CirclePageIndicator slot 6.
         */
        public static final int snap = 0x1ea1001b;
        /**
         * strokeColor 0x1c and strokeWidth 0x1d fill CirclePageIndicator slots 7 and 8, the last
         * two of its nine.
         */
        public static final int strokeColor = 0x1ea1001c;
        public static final int strokeWidth = 0x1ea1001d;
        /**
         * text_color 0x04 and text_size 0x05 are AddFollowButton slots 0 and 1.
         * AddToFriendTabComponent does not contain them; its array holds add_btn_text_color 0x11
         * and add_btn_text_size 0x10 instead.
         */
        public static final int text_color = 0x1ea10004;
        public static final int text_size = 0x1ea10005;
        /**
         * tips_text_max_lines 0x14 and tips_text_color 0x15 take AddToFriendTabComponent slots 13
         * and 14, the last two of its fifteen.
         */
        public static final int tips_text_color = 0x1ea10015;
        public static final int tips_text_max_lines = 0x1ea10014;
        /**
         * 0x03 is RoundImageView slot 1, directly after borderRadius 0x02.
         */
        public static final int type = 0x1ea10003;
        public static final int vertical_spacing = 0x1ea1001f;
        /**
         * The six vpi attributes run 0x2b to 0x30 in the order circle, icon, line, title, tab,
         * underline, which is not their name order.
         */
        public static final int vpiCirclePageIndicatorStyle = 0x1ea1002b;
        public static final int vpiIconPageIndicatorStyle = 0x1ea1002c;
        public static final int vpiLinePageIndicatorStyle = 0x1ea1002d;
        public static final int vpiTabPageIndicatorStyle = 0x1ea1002f;
        public static final int vpiTitlePageIndicatorStyle = 0x1ea1002e;
        public static final int vpiUnderlinePageIndicatorStyle = 0x1ea10030;
    }

    /**
     * Seventy-three colour IDs, 0x1ea80000 through 0x1ea80048. Entries 0x00 to 0x46 follow the
     * listing's name order one by one. The two entries out of step, add_button_text_color and
     * life_btn_text_color, take 0x47 and 0x48 at the end, so a neighbour in the list is not always
     * the next number.
     */
    public static class Color2 {
        /**
         * Lowest Color2 ID. The next value, 0x01, belongs to background_color_while, not to
         * add_button_text_color listed directly below.
         */
        public static final int add_button_bg_border_color = 0x1ea80000;
        /**
         * Out of name order: it holds 0x47, one of the two highest Color2 IDs, although it sorts
         * second.
         */
        public static final int add_button_text_color = 0x1ea80047;
        public static final int background_color_while = 0x1ea80001;
        public static final int bg_feeds_content_bg = 0x1ea80002;
        public static final int bg_feeds_title_touch = 0x1ea80003;
        public static final int chat_appname_default = 0x1ea80004;
        public static final int chat_link_text_color = 0x1ea80005;
        public static final int chat_msg_date_text = 0x1ea80006;
        public static final int chat_msg_edit_focus = 0x1ea80007;
        public static final int chat_msg_edit_normal = 0x1ea80008;
        /**
         * chat_pic_menu_bg_default_color 0x09 and chat_pic_menu_bg_pressed_color 0x0a are adjacent
         * because "default" sorts before "pressed". The same pattern gives
         * pub_menu_item_bg_default 0x2c and pub_menu_item_bg_pressed 0x2d below.
         */
        public static final int chat_pic_menu_bg_default_color = 0x1ea80009;
        public static final int chat_pic_menu_bg_pressed_color = 0x1ea8000a;
        public static final int chat_pic_menu_text_color = 0x1ea8000b;
        public static final int chat_stage_bg = 0x1ea8000c;
        public static final int chatpp_input_divider_bottom = 0x1ea8000d;
        /**
         * colorWhite (0x0e) and white (0x46) are two separate entries with unrelated values, so
         * each is reached only by its own name.
         */
        public static final int colorWhite = 0x1ea8000e;
        /**
         * color_bbbbbb follows colorWhite at 0x0f because 'W' has a lower character code than '_'.
         */
        public static final int color_bbbbbb = 0x1ea8000f;
        public static final int component_add_background_color_on_cover = 0x1ea80010;
        public static final int component_add_background_color_on_page = 0x1ea80011;
        public static final int component_background_color_on_cover = 0x1ea80012;
        public static final int component_background_color_on_page = 0x1ea80013;
        public static final int default_blue = 0x1ea80014;
        public static final int follow_feed_summary_desc = 0x1ea80015;
        public static final int follow_feed_summary_tag = 0x1ea80016;
        public static final int follow_feed_summary_title = 0x1ea80017;
        public static final int follow_sts = 0x1ea80018;
        /**
         * function_setting_function_off (0x19) and function_setting_function_on (0x1a) share their
         * names with StringRes2 entries 0x1ea6006a and 0x1ea6006b. The table a caller goes through
         * decides whether it gets a colour ID or a string ID.
         */
        public static final int function_setting_function_off = 0x1ea80019;
        public static final int function_setting_function_on = 0x1ea8001a;
        public static final int image_default_color = 0x1ea8001b;
        /**
         * indicator_fill_color 0x1c and indicator_page_color 0x1d are colour resources.
         * CirclePageIndicator's attributes fillColor (0x1ea10018) and pageColor (0x1ea10019) are
         * separate Attr IDs with different high halves.
         */
        public static final int indicator_fill_color = 0x1ea8001c;
        public static final int indicator_page_color = 0x1ea8001d;
        /**
         * 0x48 is the highest Color2 ID, although it is listed between indicator_page_color 0x1d
         * and life_divider 0x1e.
         */
        public static final int life_btn_text_color = 0x1ea80048;
        public static final int life_divider = 0x1ea8001e;
        public static final int life_item_pressed = 0x1ea8001f;
        public static final int line_devider = 0x1ea80020;
        public static final int listItemDriverColor = 0x1ea80021;
        public static final int list_background_gray = 0x1ea80022;
        public static final int list_divider_bold_gray = 0x1ea80023;
        public static final int loading_text_color = 0x1ea80024;
        public static final int main_menu_alpha = 0x1ea80025;
        public static final int main_menu_separator_color = 0x1ea80026;
        public static final int main_menu_text_color = 0x1ea80027;
        public static final int normal_text_black = 0x1ea80028;
        public static final int popup_menu_divider = 0x1ea80029;
        public static final int pp_list_divider_color = 0x1ea8002a;
        public static final int pub_account_date = 0x1ea8002b;
        public static final int pub_menu_item_bg_default = 0x1ea8002c;
        public static final int pub_menu_item_bg_pressed = 0x1ea8002d;
        public static final int pub_setting_divider = 0x1ea8002e;
        public static final int public_home_default_click_color = 0x1ea8002f;
        public static final int public_home_default_divider_line_color = 0x1ea80030;
        public static final int public_home_default_item_color = 0x1ea80031;
        public static final int public_home_item_main_text_color = 0x1ea80032;
        public static final int public_home_item_second_text_color = 0x1ea80033;
        public static final int public_home_top_click_color = 0x1ea80034;
        public static final int public_home_top_item_color = 0x1ea80035;
        /**
         * public_list_add_button_click_color 0x36, _default_color 0x37 and _text_color 0x38 are
         * consecutive, in name order. resule_item_click_color 0x39 and resule_item_default_color
         * 0x3a continue the run directly.
         */
        public static final int public_list_add_button_click_color = 0x1ea80036;
        public static final int public_list_add_button_default_color = 0x1ea80037;
        public static final int public_list_add_button_text_color = 0x1ea80038;
        public static final int resule_item_click_color = 0x1ea80039;
        public static final int resule_item_default_color = 0x1ea8003a;
        public static final int service_remind_body_text_color = 0x1ea8003b;
        public static final int service_remind_button_color = 0x1ea8003c;
        public static final int sina_no_info_text = 0x1ea8003d;
        public static final int store_tip_discount_red = 0x1ea8003e;
        public static final int third_party_background = 0x1ea8003f;
        public static final int to_view_buuon_text_color = 0x1ea80040;
        public static final int trade_background_color = 0x1ea80041;
        public static final int trade_item_gray_text = 0x1ea80042;
        public static final int trade_item_light_gray_text = 0x1ea80043;
        public static final int transparent = 0x1ea80044;
        public static final int video_gray_text = 0x1ea80045;
        /**
         * white, 0x46, is last in name order and ends the ordered run; the two appended IDs sit
         * above it.
         */
        public static final int white = 0x1ea80046;
    }

    /**
     * Ninety-four dimension IDs, 0x1ea90000 through 0x1ea9005d, numbered in exact listing order
     * with no entry out of step. The low half of an ID therefore gives its position in the list
     * counting from zero: life_divider_height is 0x2f, the forty-eighth entry.
     */
    public static class Dimen {
        public static final int app_stage_circle_layout_height = 0x1ea90000;
        public static final int app_stage_grid_item_height = 0x1ea90001;
        public static final int app_stage_grid_item_height_totle = 0x1ea90002;
        public static final int app_stage_padding_top = 0x1ea90003;
        public static final int app_stage_stage_vertical = 0x1ea90004;
        /**
         * The five banner_ entries take 0x05 to 0x09 in name order: bottom_margin,
         * bottom_without_indicator, left_margin, right_margin, top_margin. Their numbers do not
         * follow any side-by-side order of the margins.
         */
        public static final int banner_bottom_margin = 0x1ea90005;
        public static final int banner_bottom_without_indicator = 0x1ea90006;
        public static final int banner_left_margin = 0x1ea90007;
        public static final int banner_right_margin = 0x1ea90008;
        public static final int banner_top_margin = 0x1ea90009;
        public static final int cc_msg_sys_padding = 0x1ea9000a;
        public static final int chat_item_text_left_right_offset = 0x1ea9000b;
        public static final int chat_item_text_left_right_padding = 0x1ea9000c;
        public static final int chat_item_text_top_buttom_padding = 0x1ea9000d;
        public static final int chat_msg_new_padding = 0x1ea9000e;
        public static final int chat_msg_padding_bottom = 0x1ea9000f;
        public static final int chat_msg_time_padding = 0x1ea90010;
        public static final int chat_stage_appicon = 0x1ea90011;
        public static final int chat_stage_view_totle_height = 0x1ea90012;
        /**
         * The component_ sizes come in on_cover/on_page pairs with adjacent values, cover first
         * because 'c' sorts before 'p': add height 0x13/0x14, add text size 0x15/0x16, add width
         * 0x17/0x18, close size 0x19/0x1a.
         */
        public static final int component_add_height_on_cover = 0x1ea90013;
        public static final int component_add_height_on_page = 0x1ea90014;
        public static final int component_add_text_size_on_cover = 0x1ea90015;
        public static final int component_add_text_size_on_page = 0x1ea90016;
        public static final int component_add_width_on_cover = 0x1ea90017;
        public static final int component_add_width_on_page = 0x1ea90018;
        public static final int component_close_size_on_cover = 0x1ea90019;
        public static final int component_close_size_on_page = 0x1ea9001a;
        public static final int component_height_on_cover = 0x1ea9001b;
        public static final int component_icon_round_size_on_page = 0x1ea9001c;
        /**
         * component_icon_size_on_cover 0x1d and component_icon_size_on_page 0x1e are adjacent.
         * component_icon_round_size_on_page 0x1c sorts just ahead of both because "round" precedes
         * "size".
         */
        public static final int component_icon_size_on_cover = 0x1ea9001d;
        public static final int component_icon_size_on_page = 0x1ea9001e;
        /**
         * Where a stem has both a height and a width, the height sorts first and takes the lower
         * value: content_img 0x1f/0x20, follow_feed_item_summary_image 0x23/0x24,
         * sina_withoutmsg_logo 0x55/0x56, unfollow_btn 0x59/0x5a.
         */
        public static final int content_img_height = 0x1ea9001f;
        public static final int content_img_width = 0x1ea90020;
        public static final int feeds_item_icon = 0x1ea90021;
        public static final int follow_feed_item_avatar = 0x1ea90022;
        public static final int follow_feed_item_summary_image_height = 0x1ea90023;
        public static final int follow_feed_item_summary_image_width = 0x1ea90024;
        public static final int frequntly_icon = 0x1ea90025;
        /**
         * indicator_bottom_padding 0x26, indicator_left_padding 0x27, indicator_radius 0x28,
         * indicator_right_padding 0x29 and indicator_top_padding 0x2a are consecutive in name
         * order, so radius falls between the paddings.
         */
        public static final int indicator_bottom_padding = 0x1ea90026;
        public static final int indicator_left_padding = 0x1ea90027;
        public static final int indicator_radius = 0x1ea90028;
        public static final int indicator_right_padding = 0x1ea90029;
        public static final int indicator_top_padding = 0x1ea9002a;
        public static final int item_signe_img_text_left_margin = 0x1ea9002b;
        public static final int item_signe_img_text_show_header_left_margin = 0x1ea9002c;
        public static final int life_cover_height = 0x1ea9002d;
        public static final int life_cover_height_ext = 0x1ea9002e;
        public static final int life_divider_height = 0x1ea9002f;
        public static final int life_home_chat_btn_width = 0x1ea90030;
        public static final int life_home_page_item_width = 0x1ea90031;
        public static final int life_home_page_margin = 0x1ea90032;
        public static final int life_logo_frame_size = 0x1ea90033;
        public static final int life_logo_radius = 0x1ea90034;
        public static final int life_logo_size = 0x1ea90035;
        public static final int life_menu_divider_height = 0x1ea90036;
        public static final int life_menubar_height = 0x1ea90037;
        public static final int life_setting_phone_right_margin = 0x1ea90038;
        public static final int life_title_max_scroll_height = 0x1ea90039;
        /**
         * listItemHeight 0x3a follows life_title_max_scroll_height 0x39, and the listItem group
         * ends at listItemTextBetween 0x41, just before loading_text_size 0x42. Within the group,
         * uppercase letters decide the order, so listItemHeight comes before listItemIconHeight.
         */
        public static final int listItemHeight = 0x1ea9003a;
        public static final int listItemIconHeight = 0x1ea9003b;
        public static final int listItemIconLeftMargin = 0x1ea9003c;
        public static final int listItemIconRightMargin = 0x1ea9003d;
        public static final int listItemIconRound = 0x1ea9003e;
        public static final int listItemMainTextSize = 0x1ea9003f;
        public static final int listItemSecendTextSize = 0x1ea90040;
        public static final int listItemTextBetween = 0x1ea90041;
        public static final int loading_text_size = 0x1ea90042;
        public static final int loading_view_height = 0x1ea90043;
        public static final int main_menu_drawable_padding = 0x1ea90044;
        public static final int main_menu_height = 0x1ea90045;
        public static final int ppchat_date_time_font_size = 0x1ea90046;
        public static final int ppchat_store_tip_height = 0x1ea90047;
        public static final int pplist_default_icon_image_height = 0x1ea90048;
        public static final int pub_message_content_margin_bottom = 0x1ea90049;
        public static final int pub_message_item_margin = 0x1ea9004a;
        /**
         * publicHomeItemImageOuterWidth 0x4b comes before public_home_item_main_text_size 0x4e
         * because 'H' has a lower character code than '_'. The three publicHome entries take 0x4b
         * to 0x4d.
         */
        public static final int publicHomeItemImageOuterWidth = 0x1ea9004b;
        public static final int publicHomeListImageHeight = 0x1ea9004c;
        public static final int publicHomeListItemHeight = 0x1ea9004d;
        public static final int public_home_item_main_text_size = 0x1ea9004e;
        public static final int public_home_item_right_time_text_size = 0x1ea9004f;
        public static final int public_home_item_second_text_size = 0x1ea90050;
        public static final int related_button_empty_divider_height = 0x1ea90051;
        public static final int related_button_scroll_height = 0x1ea90052;
        public static final int row_item_image_radius = 0x1ea90053;
        public static final int search_loading_view_height = 0x1ea90054;
        public static final int sina_withoutmsg_logo_height = 0x1ea90055;
        public static final int sina_withoutmsg_logo_width = 0x1ea90056;
        public static final int special_image_margin = 0x1ea90057;
        public static final int type_a_unfollow_bar_height = 0x1ea90058;
        public static final int unfollow_btn_height = 0x1ea90059;
        public static final int unfollow_btn_width = 0x1ea9005a;
        /**
         * video_icon_height 0x5b, video_icon_left_margin 0x5c and video_icon_width 0x5d close the
         * table in name order.
         */
        public static final int video_icon_height = 0x1ea9005b;
        public static final int video_icon_left_margin = 0x1ea9005c;
        /**
         * Highest Dimen ID, 0x5d. With the count starting at 0x00, that gives the ninety-four
         * entries.
         */
        public static final int video_icon_width = 0x1ea9005d;
    }

    /**
     * 213 drawable IDs, 0x1ea20000 through 0x1ea200d4. Entries 0x00 to 0xc9 follow the listing's
     * name order. Eleven more, all named progressbar_ or pub_, take 0xca to 0xd4, in name order
     * among themselves, and are listed where their names sort. So a value can jump by 0x52 from
     * its neighbour, as progress_bar_webview 0x78 to progressbar_bg 0xca shows.
     */
    public static class Drawable2 {
        /**
         * Lowest Drawable2 ID and the base of the 0x1ea2 table.
         */
        public static final int account_certified = 0x1ea20000;
        public static final int add_button_bg = 0x1ea20001;
        public static final int add_button_bg_click = 0x1ea20002;
        public static final int add_button_bg_default = 0x1ea20003;
        public static final int add_button_loaing = 0x1ea20004;
        public static final int add_button_progree_bar = 0x1ea20005;
        public static final int app_default = 0x1ea20006;
        public static final int arrow_right = 0x1ea20007;
        public static final int arrow_right_blue = 0x1ea20008;
        public static final int arrow_right_icon = 0x1ea20009;
        public static final int banner_shadow = 0x1ea2000a;
        public static final int bg_follow_rec_button = 0x1ea2000b;
        public static final int bg_my_related_msg = 0x1ea2000c;
        public static final int bg_no_follow_add_button = 0x1ea2000d;
        public static final int bg_service_tag = 0x1ea2000e;
        public static final int bill_contact_hole = 0x1ea2000f;
        public static final int bill_contact_hole_line = 0x1ea20010;
        public static final int blue_right_arrow = 0x1ea20011;
        public static final int blue_unfold = 0x1ea20012;
        public static final int btn_bg_disable = 0x1ea20013;
        public static final int btn_layout_bg = 0x1ea20014;
        public static final int btn_layout_bg_press = 0x1ea20015;
        public static final int btn_main_bg = 0x1ea20016;
        public static final int btn_main_bg_press = 0x1ea20017;
        public static final int button_setting_delete = 0x1ea20018;
        /**
         * cb_selected 0x19 and cb_unselected 0x1a are adjacent in name order, so "selected" takes
         * the lower value.
         */
        public static final int cb_selected = 0x1ea20019;
        public static final int cb_unselected = 0x1ea2001a;
        public static final int cc_msg_delete_selector = 0x1ea2001b;
        /**
         * chat_add_media_normal 0x1c, chat_add_media_pressed 0x1d and chat_add_media_selector 0x1e
         * are three separate, consecutive entries; the selector does not share an ID with either
         * state.
         */
        public static final int chat_add_media_normal = 0x1ea2001c;
        public static final int chat_add_media_pressed = 0x1ea2001d;
        public static final int chat_add_media_selector = 0x1ea2001e;
        public static final int chat_app_stage_new = 0x1ea2001f;
        public static final int chat_img_confirm_btn_color = 0x1ea20020;
        public static final int chat_msg_photo_default_left = 0x1ea20021;
        public static final int chat_msg_photo_default_right = 0x1ea20022;
        public static final int chat_msg_update_warn = 0x1ea20023;
        public static final int chat_stage_app_item_selector = 0x1ea20024;
        public static final int chat_stage_app_state_install = 0x1ea20025;
        public static final int chat_stage_progress = 0x1ea20026;
        public static final int city_down_arrow = 0x1ea20027;
        public static final int clean_notify_icon = 0x1ea20028;
        public static final int clean_pop_bg = 0x1ea20029;
        public static final int clean_title_bg = 0x1ea2002a;
        public static final int component_add_button_on_cover = 0x1ea2002b;
        public static final int component_add_button_on_page = 0x1ea2002c;
        public static final int component_black_background = 0x1ea2002d;
        public static final int component_blue_add_button = 0x1ea2002e;
        public static final int component_logo_bg = 0x1ea2002f;
        public static final int contact_merchant_divider = 0x1ea20030;
        public static final int contact_merchant_icon = 0x1ea20031;
        public static final int data_empty = 0x1ea20032;
        public static final int default_menu_icon = 0x1ea20033;
        public static final int drop_main_menu = 0x1ea20034;
        public static final int feed_touch_title_bg = 0x1ea20035;
        public static final int florid_titlebar_pinned_bg = 0x1ea20036;
        public static final int follow_feeds_list_divider = 0x1ea20037;
        public static final int following_count = 0x1ea20038;
        public static final int frequent_guide_bg = 0x1ea20039;
        public static final int frequently_bg = 0x1ea2003a;
        public static final int frequently_guide_btn_bg = 0x1ea2003b;
        public static final int frequently_guide_data = 0x1ea2003c;
        public static final int frequently_guide_end_bg = 0x1ea2003d;
        public static final int frequently_guide_left_line = 0x1ea2003e;
        public static final int frequently_guide_right_line = 0x1ea2003f;
        public static final int frequently_more = 0x1ea20040;
        public static final int frequently_switch_hand = 0x1ea20041;
        /**
         * function_setting_status_off 0x42 and function_setting_status_on 0x43 are drawables. They
         * are unrelated to Color2's function_setting_function_off/on pair at 0x1ea80019 and
         * 0x1ea8001a.
         */
        public static final int function_setting_status_off = 0x1ea20042;
        public static final int function_setting_status_on = 0x1ea20043;
        public static final int header_unread_back = 0x1ea20044;
        public static final int header_unread_point_back = 0x1ea20045;
        public static final int homepage_follow_btn = 0x1ea20046;
        public static final int ic_play = 0x1ea20047;
        public static final int icon_arrow_right = 0x1ea20048;
        public static final int icon_blue_up_arrow = 0x1ea20049;
        public static final int icon_cyfw = 0x1ea2004a;
        public static final int icon_follow_checked = 0x1ea2004b;
        public static final int icon_follow_comment = 0x1ea2004c;
        public static final int icon_follow_normal = 0x1ea2004d;
        public static final int icon_follow_read = 0x1ea2004e;
        public static final int icon_follow_rec = 0x1ea2004f;
        public static final int icon_follow_rec_more = 0x1ea20050;
        public static final int icon_frequently_delete = 0x1ea20051;
        public static final int icon_like_checked = 0x1ea20052;
        public static final int icon_like_normal = 0x1ea20053;
        public static final int icon_miniprograms_more = 0x1ea20054;
        public static final int icon_no_disturb = 0x1ea20055;
        public static final int icon_no_follow = 0x1ea20056;
        public static final int icon_no_follow_gray = 0x1ea20057;
        public static final int icon_not_interested = 0x1ea20058;
        public static final int icon_related_msg_arrow = 0x1ea20059;
        public static final int icon_service_default = 0x1ea2005a;
        public static final int icon_ticket_center = 0x1ea2005b;
        public static final int icon_top_corner = 0x1ea2005c;
        public static final int image_load_failed = 0x1ea2005d;
        public static final int layout_button = 0x1ea2005e;
        public static final int life_follow_btn = 0x1ea2005f;
        public static final int life_home_special_bg = 0x1ea20060;
        public static final int life_like_btn = 0x1ea20061;
        public static final int life_logo_bg = 0x1ea20062;
        public static final int life_rect_btn = 0x1ea20063;
        public static final int life_rect_btn_style = 0x1ea20064;
        public static final int life_report_guide = 0x1ea20065;
        public static final int life_upgrade_bg = 0x1ea20066;
        public static final int life_upgrade_guide = 0x1ea20067;
        public static final int list_foot_line = 0x1ea20068;
        public static final int list_footer_bg = 0x1ea20069;
        public static final int list_item_selector = 0x1ea2006a;
        public static final int main_button = 0x1ea2006b;
        public static final int main_button_color = 0x1ea2006c;
        public static final int main_menu_background = 0x1ea2006d;
        public static final int menu_icon = 0x1ea2006e;
        public static final int message_like = 0x1ea2006f;
        public static final int message_selector = 0x1ea20070;
        public static final int miniprogram_placeholder = 0x1ea20071;
        public static final int more_menus_icon = 0x1ea20072;
        public static final int msg_chat_send_fail = 0x1ea20073;
        /**
         * Drawable2.new_feature_tips is 0x1ea20074, while Id.new_feature_tips is 0x1ea700f5. The
         * same name gives a drawable or a view ID depending on the table.
         */
        public static final int new_feature_tips = 0x1ea20074;
        public static final int no_follow_guide = 0x1ea20075;
        public static final int profile = 0x1ea20076;
        public static final int profile_pinned = 0x1ea20077;
        public static final int progress_bar_webview = 0x1ea20078;
        /**
         * One of the appended entries: 0xca, though it sorts between progress_bar_webview 0x78 and
         * pub_chat_keyboard 0x79.
         */
        public static final int progressbar_bg = 0x1ea200ca;
        /**
         * Appended at 0xcb. The next listed entry, pub_chat_keyboard, drops back to 0x79.
         */
        public static final int progressbar_progress = 0x1ea200cb;
        public static final int pub_chat_keyboard = 0x1ea20079;
        public static final int pub_chat_show_menu = 0x1ea2007a;
        public static final int pub_check_box = 0x1ea2007b;
        public static final int pub_image_msg_row_selector = 0x1ea2007c;
        public static final int pub_menu_arrow = 0x1ea2007d;
        public static final int pub_menu_break_line = 0x1ea2007e;
        /**
         * Appended at 0xcc. Its listed neighbours, pub_menu_break_line 0x7e and
         * pub_menu_item_selector 0x7f, are consecutive with each other.
         */
        public static final int pub_menu_item_press = 0x1ea200cc;
        public static final int pub_menu_item_selector = 0x1ea2007f;
        public static final int pub_message_img_big_default = 0x1ea20080;
        public static final int pub_message_img_default = 0x1ea20081;
        /**
         * Appended at 0xcd, between pub_message_img_default 0x81 and pub_msg_todo_img_default
         * 0x82.
         */
        public static final int pub_msg_row_press = 0x1ea200cd;
        public static final int pub_msg_todo_img_default = 0x1ea20082;
        public static final int pub_normal_click = 0x1ea20083;
        public static final int pub_normal_default = 0x1ea20084;
        public static final int pub_normal_selector = 0x1ea20085;
        public static final int pub_person_msg_date_bg = 0x1ea20086;
        public static final int pub_pop_progress_bg = 0x1ea20087;
        /**
         * The pub_record_ entries run 0x88 to 0x8d in name order: left_bg, left_press_bg,
         * msg_left_selector, msg_right_selector, right_bg, right_press_bg. The pub_rich_msg_
         * click/selector pairs continue from 0x8e to 0x93.
         */
        public static final int pub_record_left_bg = 0x1ea20088;
        public static final int pub_record_left_press_bg = 0x1ea20089;
        public static final int pub_record_msg_left_selector = 0x1ea2008a;
        public static final int pub_record_msg_right_selector = 0x1ea2008b;
        public static final int pub_record_right_bg = 0x1ea2008c;
        public static final int pub_record_right_press_bg = 0x1ea2008d;
        public static final int pub_rich_msg_bottom_click = 0x1ea2008e;
        public static final int pub_rich_msg_bottom_selector = 0x1ea2008f;
        public static final int pub_rich_msg_middle_click = 0x1ea20090;
        public static final int pub_rich_msg_middle_selector = 0x1ea20091;
        public static final int pub_rich_msg_top_click = 0x1ea20092;
        public static final int pub_rich_msg_top_selector = 0x1ea20093;
        public static final int pub_rich_title_right_icon = 0x1ea20094;
        /**
         * pub_set_add through pub_set_remove_press are four appended entries, 0xce to 0xd1, in
         * name order. pub_rich_title_right_icon 0x94 above them and pub_setting_checkmark 0x95
         * below them are consecutive.
         */
        public static final int pub_set_add = 0x1ea200ce;
        public static final int pub_set_add_layout_press = 0x1ea200cf;
        public static final int pub_set_add_press = 0x1ea200d0;
        public static final int pub_set_remove_press = 0x1ea200d1;
        public static final int pub_setting_checkmark = 0x1ea20095;
        public static final int pub_setting_item_background = 0x1ea20096;
        public static final int pub_sub_menu_bg = 0x1ea20097;
        public static final int pub_svc_message_bg = 0x1ea20098;
        public static final int pub_svc_message_press_bg = 0x1ea20099;
        public static final int pub_svc_qr_icon = 0x1ea2009a;
        /**
         * Appended at 0xd2, between pub_svc_qr_icon 0x9a and public_add_icon 0x9b; the two
         * pub_web_back_text_ entries after it take 0xd3 and 0xd4.
         */
        public static final int pub_thirdaccount_switch_press = 0x1ea200d2;
        public static final int pub_web_back_text_default = 0x1ea200d3;
        /**
         * 0xd4 is the highest Drawable2 ID, although it is listed well before the end.
         */
        public static final int pub_web_back_text_press = 0x1ea200d4;
        public static final int public_add_icon = 0x1ea2009b;
        public static final int public_home_default_item_selector = 0x1ea2009c;
        public static final int public_home_top_item_selector = 0x1ea2009d;
        public static final int public_list_add_button = 0x1ea2009e;
        public static final int public_list_add_button_click_shape = 0x1ea2009f;
        public static final int public_list_add_button_default_shape = 0x1ea200a0;
        public static final int public_platform_default_icon = 0x1ea200a1;
        public static final int public_search_icon = 0x1ea200a2;
        public static final int rectangle_icon = 0x1ea200a3;
        /**
         * round_corner_bg 0xa4 and its four variants alpha_blue, alpha_grey, blue, grey at 0xa5 to
         * 0xa8 are consecutive. Each variant is its own resource, not an offset applied to the
         * base.
         */
        public static final int round_corner_bg = 0x1ea200a4;
        public static final int round_corner_bg_alpha_blue = 0x1ea200a5;
        public static final int round_corner_bg_alpha_grey = 0x1ea200a6;
        public static final int round_corner_bg_blue = 0x1ea200a7;
        public static final int round_corner_bg_grey = 0x1ea200a8;
        public static final int search_result_item_selector = 0x1ea200a9;
        public static final int seekbar_bg = 0x1ea200aa;
        public static final int seekbar_fg = 0x1ea200ab;
        public static final int seekbar_selector = 0x1ea200ac;
        /**
         * The selector_ entries take 0xad to 0xb5 in name order, and the service_remind_button_
         * entries continue from 0xb6 to 0xb9.
         */
        public static final int selector_clean_notify_entry = 0x1ea200ad;
        public static final int selector_clean_notify_ignore = 0x1ea200ae;
        public static final int selector_life_setting_blue = 0x1ea200af;
        public static final int selector_life_setting_white = 0x1ea200b0;
        public static final int selector_pub_add_blue = 0x1ea200b1;
        public static final int selector_titlebar_back_blue = 0x1ea200b2;
        public static final int selector_titlebar_back_white = 0x1ea200b3;
        public static final int selector_titlebar_more_blue = 0x1ea200b4;
        public static final int selector_titlebar_share_blue = 0x1ea200b5;
        public static final int service_remind_button_bg_pressed_shape = 0x1ea200b6;
        public static final int service_remind_button_bg_shape = 0x1ea200b7;
        public static final int service_remind_button_selector = 0x1ea200b8;
        public static final int service_remind_button_text_selector = 0x1ea200b9;
        /**
         * The shadow_ drawables run bottom, left, right at 0xba to 0xbc, which matches name order.
         * The same names in Attr run left, right, bottom at 0x1ea10023 to 0x1ea10025. A drawable
         * and an attribute of the same name are not interchangeable.
         */
        public static final int shadow_bottom = 0x1ea200ba;
        public static final int shadow_left = 0x1ea200bb;
        public static final int shadow_right = 0x1ea200bc;
        public static final int share_defult_icon = 0x1ea200bd;
        public static final int store_hui_icon = 0x1ea200be;
        public static final int store_pay_icon = 0x1ea200bf;
        public static final int subscribe_chat_empty = 0x1ea200c0;
        public static final int subsub_btn_color = 0x1ea200c1;
        public static final int table_arrow = 0x1ea200c2;
        public static final int template_more_bg = 0x1ea200c3;
        public static final int title_progress_bar = 0x1ea200c4;
        public static final int title_progress_bar_bg = 0x1ea200c5;
        public static final int unread_msg_bg = 0x1ea200c6;
        public static final int video_icon = 0x1ea200c7;
        public static final int video_list_play = 0x1ea200c8;
        /**
         * 0xc9 closes the ordered run; the eleven appended entries sit above it at 0xca to 0xd4.
         */
        public static final int white_add_icon = 0x1ea200c9;
    }

    /**
     * 511 view IDs from 0x1ea70000 to 0x1ea701fe. Unlike the other tables, the values do not
     * follow name order, so a name's place in the list does not tell its number: account_body is
     * 0x32, but account_body_top_long_divider, listed after it, is 0x30. Several names here also
     * appear in Layout2, StringRes2 or Drawable2, and each such pair holds two unrelated numbers.
     */
    public static class Id {
        public static final int account_body = 0x1ea70032;
        public static final int account_body_top_long_divider = 0x1ea70030;
        public static final int account_body_top_short_divider = 0x1ea70031;
        /**
         * 0x1bd, far from both its listed neighbours, account_body_top_short_divider 0x31 and
         * activity_life 0x1c; in this table, alphabetical neighbours say nothing about values.
         */
        public static final int action_bar = 0x1ea701bd;
        /**
         * A view ID. Layout2.activity_life, 0x1ea30004, is a layout with the same name and a
         * different value.
         */
        public static final int activity_life = 0x1ea7001c;
        public static final int add_btn = 0x1ea70079;
        public static final int add_button = 0x1ea700ae;
        public static final int add_component_on_cover = 0x1ea7013b;
        public static final int add_component_on_page = 0x1ea70022;
        public static final int add_component_on_page_layout = 0x1ea70021;
        public static final int add_follow_layout = 0x1ea70132;
        public static final int add_icon_view = 0x1ea7011e;
        public static final int add_layout = 0x1ea70078;
        public static final int add_text = 0x1ea70180;
        public static final int add_third_account = 0x1ea70047;
        public static final int add_to_alihome_fl = 0x1ea700dc;
        public static final int advertisement = 0x1ea70124;
        /**
         * all 0x05, with left 0x02, right 0x03 and bottom 0x04, belongs to the lowest run of Id
         * values, which starts with circle 0x00 and round 0x01.
         */
        public static final int all = 0x1ea70005;
        public static final int amount_devider = 0x1ea701e9;
        public static final int app_icon = 0x1ea70093;
        public static final int app_new = 0x1ea70097;
        public static final int app_not_valid = 0x1ea70094;
        public static final int app_state_install_tv = 0x1ea70095;
        public static final int appname_tv = 0x1ea70098;
        public static final int bannerImage = 0x1ea7007b;
        public static final int bg = 0x1ea700f3;
        /**
         * bill_hole_1 is 0x195 and bill_hole_2 is 0x199. The values between them belong to
         * pub_rich_title 0x196, line1 0x197 and line2 0x198, so the second hole cannot be derived
         * from the first.
         */
        public static final int bill_hole_1 = 0x1ea70195;
        public static final int bill_hole_2 = 0x1ea70199;
        public static final int body_amount = 0x1ea701e6;
        public static final int body_content = 0x1ea701e7;
        public static final int body_extra = 0x1ea701e8;
        public static final int body_main = 0x1ea701e3;
        public static final int body_title_name = 0x1ea701e4;
        public static final int body_title_time = 0x1ea701e5;
        public static final int bottom = 0x1ea70004;
        public static final int bottom_divider = 0x1ea70125;
        public static final int bottom_layout = 0x1ea7001d;
        public static final int bottom_slider_bar = 0x1ea70160;
        public static final int bottom_slider_bar_recycler_view = 0x1ea70161;
        public static final int btn_cancel = 0x1ea7016b;
        public static final int btn_close = 0x1ea700a7;
        public static final int btn_confirm = 0x1ea7016c;
        public static final int business_scope = 0x1ea70033;
        public static final int button = 0x1ea700fc;
        public static final int calling_card_bar = 0x1ea701ae;
        public static final int cancel_icon_view = 0x1ea70074;
        public static final int cancel_select = 0x1ea70013;
        public static final int cc_message_list = 0x1ea70010;
        public static final int cc_message_title = 0x1ea7000f;
        public static final int chat_image_loading = 0x1ea701a1;
        public static final int chat_img = 0x1ea701a0;
        public static final int chat_item_blank_left = 0x1ea7019d;
        public static final int chat_item_blank_right = 0x1ea701a2;
        public static final int chat_mask_view = 0x1ea70056;
        public static final int chat_msg_edit_seprator = 0x1ea7008e;
        public static final int chat_stage_empty = 0x1ea7009c;
        public static final int chat_stage_indicator = 0x1ea7009e;
        public static final int chat_stage_indicator_layout = 0x1ea7009d;
        public static final int chat_stage_install_progressbar = 0x1ea70096;
        /**
         * The chat_stage_ views take 0x9a to 0x9e in the order layout, viewpager, empty,
         * indicator_layout, indicator, which is not name order. chat_stage_install_progressbar,
         * listed among them, is 0x96.
         */
        public static final int chat_stage_layout = 0x1ea7009a;
        public static final int chat_stage_viewpager = 0x1ea7009b;
        public static final int chat_status_img = 0x1ea7019e;
        public static final int chat_status_loading = 0x1ea701a4;
        public static final int chat_text = 0x1ea701a5;
        public static final int chatpp_mainview = 0x1ea701f3;
        public static final int chatpp_msg_input_line_bottom = 0x1ea701f7;
        public static final int chatpp_stage_view = 0x1ea701f8;
        /**
         * 0x00, the lowest Id value.
         */
        public static final int circle = 0x1ea70000;
        public static final int clean_bt = 0x1ea700a6;
        public static final int clean_chose_list = 0x1ea700a1;
        public static final int clean_close = 0x1ea700a3;
        public static final int clean_divider = 0x1ea700a5;
        public static final int clean_list = 0x1ea700a4;
        /**
         * clean_notify_entry 0x7d and clean_notify_ignore 0x7e share their names with StringRes2
         * entries 0x1ea6004f and 0x1ea60050. The Drawable2 selectors selector_clean_notify_entry
         * and selector_clean_notify_ignore are 0x1ea200ad and 0x1ea200ae. That is three tables and
         * three pairs of numbers.
         */
        public static final int clean_notify_entry = 0x1ea7007d;
        public static final int clean_notify_ignore = 0x1ea7007e;
        public static final int clean_notify_view = 0x1ea7007c;
        public static final int clean_title = 0x1ea700a2;
        public static final int click_unread = 0x1ea700fd;
        public static final int conent_layout = 0x1ea701f9;
        /**
         * The view ID is 0x121; Drawable2.contact_merchant_icon is 0x1ea20031.
         */
        public static final int contact_merchant_icon = 0x1ea70121;
        public static final int contact_merchant_text = 0x1ea70123;
        public static final int contacts_letters_list = 0x1ea7001b;
        public static final int container = 0x1ea7015f;
        public static final int cover_layout = 0x1ea7013d;
        public static final int customer_tel = 0x1ea70035;
        public static final int desc_view = 0x1ea701d6;
        public static final int detail_desc = 0x1ea700af;
        public static final int detail_name = 0x1ea701d4;
        public static final int disturb_iv = 0x1ea700cc;
        public static final int divider = 0x1ea701d9;
        public static final int divider_line = 0x1ea700d4;
        public static final int dynamic_icon = 0x1ea70129;
        public static final int dynamic_info = 0x1ea7012a;
        public static final int dynamics_empty_holder = 0x1ea70148;
        public static final int end_bg = 0x1ea700f4;
        public static final int feed_single_img = 0x1ea7010e;
        public static final int feed_text = 0x1ea7010d;
        public static final int feeds_box_ad = 0x1ea700d8;
        public static final int fl_latest_msg = 0x1ea701db;
        public static final int flow_progressbar = 0x1ea70054;
        public static final int fold_unfold_arrow = 0x1ea700b1;
        public static final int fold_unfold_layout = 0x1ea700b0;
        public static final int fold_unfold_switch = 0x1ea700b2;
        public static final int follow_ad_image = 0x1ea700bf;
        public static final int follow_button = 0x1ea70126;
        /**
         * The view ID is 0x1d5; StringRes2.follow_count is 0x1ea60143.
         */
        public static final int follow_count = 0x1ea701d5;
        public static final int follow_feed_item = 0x1ea700c0;
        public static final int follow_feed_list = 0x1ea700d9;
        public static final int follow_feed_no_msg = 0x1ea700da;
        public static final int follow_feed_related_msg = 0x1ea700db;
        public static final int follow_fragment_pager = 0x1ea70025;
        public static final int follow_header_container = 0x1ea700b6;
        public static final int follow_image_summary = 0x1ea700c8;
        public static final int follow_letters_list = 0x1ea700df;
        public static final int follow_life_list = 0x1ea700de;
        public static final int follow_list_container = 0x1ea700dd;
        public static final int follow_list_stub_view_subscribe = 0x1ea70018;
        public static final int follow_msg_summary = 0x1ea700c9;
        public static final int follow_msg_time = 0x1ea700ca;
        public static final int follow_progress = 0x1ea70120;
        public static final int follow_public_icon = 0x1ea700c1;
        public static final int follow_public_name = 0x1ea700c5;
        public static final int follow_rec_add_button = 0x1ea700bc;
        public static final int follow_rec_add_button_container = 0x1ea700bb;
        public static final int follow_rec_image = 0x1ea700b7;
        public static final int follow_rec_more_image = 0x1ea700b8;
        public static final int follow_rec_msg_summary = 0x1ea700d6;
        public static final int follow_rec_msg_time = 0x1ea700d7;
        public static final int follow_rec_notice_text = 0x1ea700b9;
        public static final int follow_rec_progress = 0x1ea700bd;
        public static final int follow_rec_public_icon = 0x1ea700ba;
        public static final int follow_rec_public_name = 0x1ea700be;
        public static final int follow_right_arrow = 0x1ea700c2;
        public static final int follow_service_notice = 0x1ea700c4;
        public static final int follow_service_pull_refresh = 0x1ea700e0;
        public static final int follow_service_tag_container = 0x1ea700cb;
        public static final int follow_source_layout = 0x1ea7014c;
        public static final int follow_summary_container = 0x1ea700c7;
        public static final int follow_switch_strip = 0x1ea70024;
        public static final int follow_title_search_bar = 0x1ea70023;
        public static final int follow_top_badge = 0x1ea700c6;
        public static final int follow_unread_badge_view = 0x1ea700c3;
        public static final int followed_header = 0x1ea7014a;
        public static final int footer_end_view_line_left = 0x1ea70087;
        public static final int footer_end_view_line_right = 0x1ea70088;
        public static final int fragmentContainer = 0x1ea70173;
        public static final int framework_pullrefresh_loading = 0x1ea701df;
        public static final int framework_pullrefresh_progress = 0x1ea701e0;
        public static final int framework_pullrefresh_text = 0x1ea701e1;
        public static final int frequently_follow_icon = 0x1ea700ea;
        public static final int frequently_follow_icon_rl = 0x1ea700e8;
        public static final int frequently_follow_layout = 0x1ea700e7;
        public static final int frequently_follow_list = 0x1ea700e1;
        public static final int frequently_follow_name = 0x1ea700eb;
        public static final int frequently_list_horizontal = 0x1ea700f0;
        public static final int frequently_newMsg_bg = 0x1ea700e9;
        public static final int frequently_none_text = 0x1ea700f1;
        public static final int frequently_text = 0x1ea700ed;
        public static final int frequently_view_layout = 0x1ea700ec;
        public static final int grid_item_rl = 0x1ea70092;
        public static final int grid_item_root = 0x1ea70091;
        public static final int header_container = 0x1ea7013f;
        public static final int header_unread_text = 0x1ea700ff;
        public static final int history_message_item_main = 0x1ea70100;
        /**
         * The view ID is 0x45; StringRes2.history_msg is 0x1ea60100.
         */
        public static final int history_msg = 0x1ea70045;
        public static final int home_apps_grid = 0x1ea70099;
        public static final int icon_iv = 0x1ea70075;
        public static final int icon_view = 0x1ea70076;
        public static final int icon_wrap = 0x1ea7018d;
        public static final int image = 0x1ea7015a;
        /**
         * The eight tag entries, image_cut_tag, image_round_tag, menu_tag, position_tag,
         * publicId_tag, tag_img_uri, tag_type_a_menu and url_tag, take the consecutive values 0x06
         * to 0x0d in name order. This is one of the few stretches of the table where listing order
         * and value order agree.
         */
        public static final int image_cut_tag = 0x1ea70006;
        /**
         * image_item_0 to image_item_3 are 0x159, 0x15c, 0x15d and 0x15e. The numbers between item
         * 0 and item 1 belong to image 0x15a and title 0x15b, so an item's ID cannot be computed
         * as image_item_0 plus an index.
         */
        public static final int image_item_0 = 0x1ea70159;
        public static final int image_item_1 = 0x1ea7015c;
        public static final int image_item_2 = 0x1ea7015d;
        public static final int image_item_3 = 0x1ea7015e;
        public static final int image_round_tag = 0x1ea70007;
        public static final int img_confirm_op_parent = 0x1ea7016a;
        public static final int img_from_info_parent = 0x1ea70167;
        public static final int img_from_time = 0x1ea70169;
        public static final int img_from_user = 0x1ea70168;
        public static final int info_layout = 0x1ea70136;
        public static final int input_edit = 0x1ea7008d;
        public static final int input_edit_container = 0x1ea7008c;
        public static final int input_more_type = 0x1ea7008f;
        public static final int input_parent_layout = 0x1ea701f4;
        public static final int item_arrow = 0x1ea7003b;
        public static final int item_desc = 0x1ea7012f;
        public static final int item_image_view = 0x1ea7012d;
        public static final int item_layout = 0x1ea700d1;
        public static final int item_name = 0x1ea7012e;
        public static final int iv_account_body_certified = 0x1ea700ad;
        public static final int iv_cover_image = 0x1ea701d2;
        public static final int iv_logo = 0x1ea700a8;
        public static final int iv_watermark = 0x1ea701d3;
        public static final int joined_follow_rl = 0x1ea700ee;
        public static final int joined_follow_text = 0x1ea700ef;
        public static final int left = 0x1ea70002;
        public static final int left_line = 0x1ea700f7;
        public static final int life_category = 0x1ea7013a;
        public static final int life_certify_icon = 0x1ea70138;
        public static final int life_city = 0x1ea70131;
        public static final int life_cover = 0x1ea70130;
        public static final int life_credit_services_container = 0x1ea70036;
        public static final int life_follow_btn = 0x1ea7011c;
        public static final int life_follow_checkbox = 0x1ea7011f;
        public static final int life_home_follow_source = 0x1ea70128;
        public static final int life_home_follow_source_cancel = 0x1ea70127;
        public static final int life_home_follow_source_container = 0x1ea7013c;
        public static final int life_label_container = 0x1ea7014b;
        public static final int life_list_view = 0x1ea7001f;
        public static final int life_logo = 0x1ea70135;
        public static final int life_logo_container = 0x1ea70139;
        public static final int life_logo_layout = 0x1ea70134;
        public static final int life_miniprograms_container = 0x1ea70038;
        public static final int life_miniprograms_icon_container = 0x1ea7003a;
        public static final int life_miniprograms_name_tag = 0x1ea70037;
        public static final int life_miniprograms_top_divider = 0x1ea70039;
        public static final int life_name = 0x1ea70137;
        public static final int life_service_activity_root = 0x1ea70026;
        public static final int life_service_feed_list = 0x1ea700e3;
        public static final int life_service_feed_no_msg = 0x1ea700e5;
        public static final int life_service_feed_related_msg = 0x1ea700e6;
        public static final int life_service_feeds_box_ad = 0x1ea700e2;
        public static final int life_service_search_bar = 0x1ea70027;
        public static final int life_set_no_receive = 0x1ea7004b;
        public static final int life_set_unfollow = 0x1ea7004c;
        public static final int life_title_bar = 0x1ea70020;
        public static final int life_top_switch = 0x1ea7003d;
        /**
         * The view ID is 0x147; StringRes2.life_upgrade_confirm is 0x1ea60096.
         */
        public static final int life_upgrade_confirm = 0x1ea70147;
        public static final int line1 = 0x1ea70197;
        public static final int line2 = 0x1ea70198;
        public static final int line_layout = 0x1ea700f6;
        public static final int linearLayout1 = 0x1ea7017a;
        public static final int list = 0x1ea70012;
        public static final int listContainer = 0x1ea70174;
        public static final int list_empty = 0x1ea70084;
        public static final int list_end_has_no_more = 0x1ea70085;
        public static final int list_mask = 0x1ea70055;
        public static final int list_more_fail = 0x1ea70082;
        public static final int list_more_loading = 0x1ea70081;
        public static final int list_more_text = 0x1ea70083;
        public static final int list_view = 0x1ea7001a;
        public static final int ll_account_body = 0x1ea700aa;
        public static final int ll_hot_service = 0x1ea701d7;
        /**
         * The view ID is 0x80; Layout2.loading is 0x1ea3004e.
         */
        public static final int loading = 0x1ea70080;
        public static final int loading_view = 0x1ea70155;
        public static final int logo_name_layout = 0x1ea70133;
        public static final int menu = 0x1ea701f5;
        /**
         * The view ID is 0x10f; Drawable2.menu_icon is 0x1ea2006e.
         */
        public static final int menu_icon = 0x1ea7010f;
        public static final int menu_item = 0x1ea701ac;
        public static final int menu_item_container = 0x1ea701a9;
        public static final int menu_item_divider = 0x1ea701ad;
        public static final int menu_item_icon = 0x1ea701ab;
        public static final int menu_item_text = 0x1ea701aa;
        public static final int menu_name = 0x1ea70110;
        public static final int menu_progress = 0x1ea7012c;
        public static final int menu_tag = 0x1ea70008;
        public static final int menus_grid_view = 0x1ea7004d;
        /**
         * The message_right_ views take 0x101 to 0x105 and the message_left_ and message_ views
         * continue from 0x106 to 0x10c. The numbers are consecutive, but their order differs from
         * the sorted names: message_left_account_iv is 0x107, while message_left_whole_ll, listed
         * last of its group, is 0x106.
         */
        public static final int message_left_account_iv = 0x1ea70107;
        public static final int message_left_like_iv = 0x1ea7010b;
        public static final int message_left_ll = 0x1ea70108;
        public static final int message_left_time = 0x1ea7010c;
        public static final int message_left_whole_ll = 0x1ea70106;
        public static final int message_remind_content = 0x1ea7010a;
        public static final int message_right_fl = 0x1ea70101;
        public static final int message_right_image_fl = 0x1ea70102;
        public static final int message_right_iv = 0x1ea70103;
        public static final int message_right_tv = 0x1ea70105;
        public static final int message_right_video_icon = 0x1ea70104;
        public static final int message_user_name = 0x1ea70109;
        public static final int mock_data = 0x1ea700f2;
        public static final int more_template_ll = 0x1ea701f2;
        public static final int msg_dot_red_bubble = 0x1ea7018f;
        public static final int msg_switch = 0x1ea7003e;
        public static final int multi_panle_main = 0x1ea70158;
        public static final int navi_item_badge = 0x1ea700b4;
        public static final int navi_item_image = 0x1ea700b3;
        public static final int netError = 0x1ea70175;
        public static final int new_feature_tips = 0x1ea700f5;
        public static final int new_style_cover_layout = 0x1ea7013e;
        public static final int no_chat_empty = 0x1ea7016d;
        /**
         * The view ID is 0x18b, and no_chat_stub_view_subscribe follows it directly at 0x18c.
         * Layout2.no_chat_stub_view is 0x1ea30053.
         */
        public static final int no_chat_stub_view = 0x1ea7018b;
        public static final int no_chat_stub_view_subscribe = 0x1ea7018c;
        public static final int no_chat_subscribe_empty = 0x1ea7016e;
        public static final int no_dynamic_msg = 0x1ea70149;
        public static final int nodisturb_icon = 0x1ea70194;
        public static final int notFound = 0x1ea70176;
        public static final int online_consult = 0x1ea70034;
        public static final int pager = 0x1ea70172;
        public static final int pinyinHeader = 0x1ea700d0;
        public static final int popwin = 0x1ea701fa;
        public static final int position_tag = 0x1ea70009;
        public static final int pp_addbtn_layout = 0x1ea7017e;
        public static final int pp_ivCategoryItemPic = 0x1ea70177;
        public static final int pp_ivResultPic = 0x1ea7017b;
        public static final int pp_noNetResult = 0x1ea7004f;
        public static final int pp_tvAdded = 0x1ea70181;
        public static final int pp_tvCategoryItemDesc = 0x1ea70179;
        public static final int pp_tvCategoryItemName = 0x1ea70178;
        public static final int pp_tvProcess = 0x1ea70182;
        public static final int pp_tvResultDesc = 0x1ea7017d;
        public static final int pp_tvResultName = 0x1ea7017c;
        public static final int pp_tvToAdd = 0x1ea7017f;
        public static final int ppchat_addflow_header = 0x1ea70052;
        public static final int ppchat_addflow_panel = 0x1ea70051;
        public static final int ppchat_addfollow_addbutton = 0x1ea70053;
        public static final int pplistContainer = 0x1ea70019;
        public static final int pplist_empty_recommend_list = 0x1ea70189;
        /**
         * The view ID is 0x17; Layout2.pplist_empty_view_stub is 0x1ea3005e.
         */
        public static final int pplist_empty_view_stub = 0x1ea70017;
        /**
         * The view ID is 0x6c; Layout2.pplist_fragment is 0x1ea3005f.
         */
        public static final int pplist_fragment = 0x1ea7006c;
        public static final int pplist_home_empty = 0x1ea70188;
        public static final int pplist_stub_view_subscribe = 0x1ea7006b;
        public static final int progressbar = 0x1ea7007a;
        public static final int progressbar_downloading = 0x1ea70166;
        public static final int pub_account_info = 0x1ea7002a;
        public static final int pub_avatar = 0x1ea7002b;
        public static final int pub_button = 0x1ea70059;
        public static final int pub_button_divider = 0x1ea70060;
        public static final int pub_chat_background = 0x1ea7019f;
        public static final int pub_chat_msg_header_left = 0x1ea7019c;
        public static final int pub_chat_msg_header_right = 0x1ea701a3;
        public static final int pub_chat_msg_sensitive = 0x1ea701a6;
        public static final int pub_chat_msg_time = 0x1ea70111;
        public static final int pub_complaint = 0x1ea7004a;
        public static final int pub_content = 0x1ea70058;
        public static final int pub_desc = 0x1ea7002f;
        public static final int pub_follow_count = 0x1ea7002d;
        public static final int pub_gap = 0x1ea7002e;
        public static final int pub_home_fragment = 0x1ea7004e;
        public static final int pub_img_txt_title_layout = 0x1ea701b8;
        public static final int pub_jo_des = 0x1ea7011b;
        public static final int pub_jo_img = 0x1ea7011a;
        public static final int pub_jo_time = 0x1ea701bc;
        public static final int pub_jo_title = 0x1ea701ba;
        public static final int pub_message_common_layout = 0x1ea701a7;
        public static final int pub_message_first_item = 0x1ea70112;
        public static final int pub_message_item_layout = 0x1ea70118;
        public static final int pub_message_just_one = 0x1ea70119;
        public static final int pub_message_month_devider = 0x1ea70157;
        public static final int pub_message_month_devider_layout = 0x1ea70156;
        public static final int pub_monthDivide = 0x1ea701a8;
        public static final int pub_msg_rich_raw_content = 0x1ea701b6;
        public static final int pub_name = 0x1ea7002c;
        public static final int pub_network_error = 0x1ea70057;
        public static final int pub_new_message_switch = 0x1ea7005c;
        public static final int pub_new_message_switch_divider = 0x1ea7005d;
        public static final int pub_qrcode = 0x1ea70061;
        public static final int pub_qrcode_divider = 0x1ea70062;
        public static final int pub_recall_text = 0x1ea701b0;
        public static final int pub_remove_third_account = 0x1ea701c2;
        public static final int pub_rich_action = 0x1ea701b2;
        public static final int pub_rich_action_layout = 0x1ea701b1;
        public static final int pub_rich_first_item_layout = 0x1ea701b3;
        public static final int pub_rich_first_item_layout_time = 0x1ea70114;
        public static final int pub_rich_img = 0x1ea701b4;
        public static final int pub_rich_msg_first = 0x1ea70113;
        public static final int pub_rich_multiple_row_layout = 0x1ea70115;
        public static final int pub_rich_title = 0x1ea70196;
        public static final int pub_rich_title2 = 0x1ea701b5;
        public static final int pub_rich_title_icon = 0x1ea701bb;
        public static final int pub_rich_title_line = 0x1ea701c3;
        public static final int pub_set_follow_off = 0x1ea70069;
        public static final int pub_set_follow_on = 0x1ea70068;
        public static final int pub_set_frezee = 0x1ea70067;
        public static final int pub_set_remark_edit_text = 0x1ea701be;
        public static final int pub_set_remark_name = 0x1ea701c1;
        public static final int pub_single_img_text_container = 0x1ea70116;
        public static final int pub_sv_no_data_layout = 0x1ea701dd;
        public static final int pub_svc_chat_inputer = 0x1ea701f6;
        public static final int pub_third_account_add = 0x1ea70066;
        public static final int pub_third_account_add_container = 0x1ea70064;
        public static final int pub_third_account_add_divider = 0x1ea70065;
        public static final int pub_third_account_container = 0x1ea70048;
        public static final int pub_third_account_list = 0x1ea70063;
        public static final int pub_third_account_name = 0x1ea701c0;
        public static final int pub_title = 0x1ea7006d;
        public static final int pub_title_text_container = 0x1ea701b9;
        public static final int pub_todo_content = 0x1ea701c6;
        public static final int pub_todo_header = 0x1ea701c4;
        public static final int pub_todo_title = 0x1ea701c5;
        public static final int pub_top_switch = 0x1ea7005a;
        public static final int pub_top_switch_divider = 0x1ea7005b;
        public static final int pub_trade_fragment = 0x1ea701bf;
        public static final int pub_trade_msg_content_layout = 0x1ea701c7;
        /**
         * pub_trade_msg_header_left is 0x117, but pub_trade_msg_header_right is 0x1cf, at the end
         * of the pub_trade_msg_ run from 0x1c7 to 0x1cf. A left/right pair here need not be
         * adjacent.
         */
        public static final int pub_trade_msg_header_left = 0x1ea70117;
        public static final int pub_trade_msg_header_right = 0x1ea701cf;
        public static final int pub_trade_msg_num = 0x1ea701c9;
        public static final int pub_trade_msg_status = 0x1ea701cb;
        public static final int pub_trade_msg_time = 0x1ea701ca;
        public static final int pub_trade_msg_title = 0x1ea701c8;
        public static final int pub_trade_no_content = 0x1ea701cc;
        public static final int pub_trade_no_info = 0x1ea701ce;
        public static final int pub_trade_no_name = 0x1ea701cd;
        public static final int pub_vip_divider = 0x1ea7005f;
        public static final int pub_vip_switch = 0x1ea7005e;
        public static final int publicIcon = 0x1ea700d2;
        public static final int publicIcon1 = 0x1ea7018e;
        public static final int publicId_tag = 0x1ea7000a;
        public static final int publicName = 0x1ea700d3;
        public static final int public_home_list = 0x1ea7018a;
        public static final int pushOverView = 0x1ea7007f;
        public static final int qr_code = 0x1ea70046;
        public static final int qr_code_view = 0x1ea701af;
        public static final int red_dot = 0x1ea70122;
        public static final int remind_message = 0x1ea7000e;
        public static final int right = 0x1ea70003;
        public static final int right_line = 0x1ea700f8;
        public static final int rl_account_body = 0x1ea701da;
        public static final int rl_account_body_container = 0x1ea701d8;
        public static final int rl_cover = 0x1ea701d1;
        public static final int round = 0x1ea70001;
        public static final int row_img = 0x1ea701b7;
        public static final int row_text = 0x1ea7019a;
        public static final int row_value = 0x1ea7019b;
        public static final int section_name = 0x1ea700d5;
        public static final int select_action = 0x1ea7009f;
        public static final int select_num = 0x1ea700a0;
        public static final int selection_count = 0x1ea70014;
        public static final int sendBtn = 0x1ea70090;
        public static final int service_button = 0x1ea701ef;
        public static final int service_extra_des = 0x1ea701eb;
        public static final int service_extra_text = 0x1ea701ea;
        public static final int service_header = 0x1ea701ec;
        public static final int service_icon = 0x1ea701ed;
        public static final int service_name = 0x1ea701ee;
        public static final int service_remind_main = 0x1ea701e2;
        public static final int setting_content = 0x1ea70029;
        public static final int setting_location_permission_button = 0x1ea70042;
        public static final int setting_location_permission_notice = 0x1ea70044;
        public static final int setting_location_switch = 0x1ea70041;
        public static final int setting_location_switch_container = 0x1ea70040;
        public static final int setting_location_switch_text = 0x1ea70043;
        public static final int single_image_container = 0x1ea700cd;
        public static final int single_play = 0x1ea700ce;
        public static final int slider_container = 0x1ea700e4;
        public static final int special_content_bg = 0x1ea70143;
        public static final int special_desc = 0x1ea70145;
        public static final int special_image = 0x1ea70142;
        public static final int special_image_mode_layout = 0x1ea70141;
        public static final int special_list_view = 0x1ea70146;
        public static final int special_name = 0x1ea70144;
        public static final int special_title = 0x1ea70140;
        public static final int store_arrow = 0x1ea70185;
        public static final int store_icon = 0x1ea70183;
        public static final int store_text_other = 0x1ea70184;
        public static final int store_tip_view = 0x1ea70050;
        public static final int sub_menu_indicator = 0x1ea7012b;
        public static final int submit = 0x1ea70015;
        public static final int subscribe_empty_image = 0x1ea7016f;
        /**
         * The view ID is 0x1f0; Layout2.subscribe_list_empty_stub is 0x1ea30085.
         */
        public static final int subscribe_list_empty_stub = 0x1ea701f0;
        public static final int sv_life_detail = 0x1ea701d0;
        public static final int swipe = 0x1ea701f1;
        public static final int switchTab = 0x1ea70171;
        public static final int switch_hand = 0x1ea700f9;
        public static final int switch_input = 0x1ea7008a;
        public static final int switch_input_devider = 0x1ea7008b;
        public static final int switch_tips = 0x1ea700fa;
        /**
         * table_left_text 0x190 and table_right_time 0x191 come first, then table_left_text_1
         * 0x192 and table_left_text_2 0x193. The numbered pair follows right_time in value
         * although it is listed before it.
         */
        public static final int table_left_text = 0x1ea70190;
        public static final int table_left_text_1 = 0x1ea70192;
        public static final int table_left_text_2 = 0x1ea70193;
        public static final int table_main_text = 0x1ea70186;
        public static final int table_right_time = 0x1ea70191;
        public static final int table_sub_text = 0x1ea70187;
        public static final int tag_img_uri = 0x1ea7000b;
        public static final int tag_type_a_menu = 0x1ea7000c;
        public static final int template_empty_error = 0x1ea70071;
        public static final int template_listView = 0x1ea70070;
        public static final int template_titleBar = 0x1ea7006f;
        public static final int text_layout = 0x1ea7011d;
        public static final int text_menu_layout_container = 0x1ea7001e;
        public static final int third_account = 0x1ea70049;
        public static final int third_account_layout = 0x1ea7003c;
        public static final int third_item_container = 0x1ea701fb;
        public static final int third_menu_divider = 0x1ea701fd;
        /**
         * 0x1fe, the highest Id value, in the third_ run from 0x1fb to 0x1fe.
         */
        public static final int third_menu_list_view = 0x1ea701fe;
        public static final int third_name = 0x1ea701fc;
        public static final int thumbnail = 0x1ea70164;
        public static final int thumbnail_parent = 0x1ea70163;
        public static final int tips = 0x1ea700fb;
        public static final int tips_tv = 0x1ea70077;
        public static final int title = 0x1ea7015b;
        public static final int titleBar = 0x1ea7006a;
        public static final int title_bar = 0x1ea70016;
        public static final int titlebar = 0x1ea70028;
        public static final int top_tip = 0x1ea70011;
        public static final int touch_iamge_view = 0x1ea70162;
        public static final int tv_account_body_name = 0x1ea700ac;
        public static final int tv_account_body_title = 0x1ea700ab;
        public static final int tv_first_char = 0x1ea700b5;
        public static final int tv_follow_later = 0x1ea701dc;
        public static final int tv_name = 0x1ea700a9;
        public static final int tv_view_count = 0x1ea700cf;
        public static final int txt_downloading_hint = 0x1ea70165;
        public static final int type_a_add_button = 0x1ea70150;
        public static final int type_a_add_button_container = 0x1ea7014f;
        public static final int type_a_follow_container = 0x1ea70152;
        public static final int type_a_follow_info = 0x1ea70154;
        public static final int type_a_follow_name = 0x1ea70153;
        public static final int type_a_progress = 0x1ea70151;
        public static final int unfollow_header = 0x1ea7014d;
        public static final int unread_rl = 0x1ea700fe;
        public static final int url_tag = 0x1ea7000d;
        public static final int video_player_view = 0x1ea7006e;
        public static final int view_end_text_view = 0x1ea70086;
        public static final int view_stub = 0x1ea7014e;
        public static final int viewpagerContainer = 0x1ea70170;
        public static final int vip_switch = 0x1ea7003f;
        public static final int welcome_msg = 0x1ea701de;
        public static final int withoutNewsViewStub = 0x1ea70089;
        public static final int without_news_img = 0x1ea70072;
        public static final int without_news_text = 0x1ea70073;
    }

    /**
     * 139 layout IDs, 0x1ea30000 through 0x1ea3008a, numbered in exact listing order, so the low
     * half gives the position from zero: chat_fragment, the twenty-fourth name, is 0x17.
     */
    public static class Layout2 {
        public static final int activity_cc_msg_list = 0x1ea30000;
        public static final int activity_clean = 0x1ea30001;
        public static final int activity_follow_list = 0x1ea30002;
        public static final int activity_fullscreen_guide = 0x1ea30003;
        public static final int activity_life = 0x1ea30004;
        public static final int activity_life_follow_list = 0x1ea30005;
        public static final int activity_life_service = 0x1ea30006;
        public static final int activity_life_setting = 0x1ea30007;
        public static final int activity_more_menus = 0x1ea30008;
        public static final int activity_ppchat = 0x1ea30009;
        public static final int activity_ppchat_setting = 0x1ea3000a;
        public static final int activity_public_service = 0x1ea3000b;
        public static final int activity_route = 0x1ea3000c;
        public static final int activity_setting_divider = 0x1ea3000d;
        public static final int activity_setting_item = 0x1ea3000e;
        public static final int activity_short_video = 0x1ea3000f;
        public static final int activity_template_layout = 0x1ea30010;
        public static final int activity_without_news = 0x1ea30011;
        public static final int add_to_friend_tab_component = 0x1ea30012;
        public static final int banner = 0x1ea30013;
        public static final int banner_notify_view = 0x1ea30014;
        public static final int category_list_fragment = 0x1ea30015;
        public static final int cc_msg_list_foot = 0x1ea30016;
        public static final int chat_fragment = 0x1ea30017;
        public static final int chat_inputer = 0x1ea30018;
        public static final int chat_stage_grid_item = 0x1ea30019;
        public static final int chat_stage_gridlayout = 0x1ea3001a;
        public static final int chat_stage_view = 0x1ea3001b;
        public static final int clean_list_layout = 0x1ea3001c;
        public static final int clean_pop_layout = 0x1ea3001d;
        public static final int dialog_force_follow_tips = 0x1ea3001e;
        public static final int expandable_text_view = 0x1ea3001f;
        public static final int feed_navi_item = 0x1ea30020;
        public static final int firstchar_dialog_layout = 0x1ea30021;
        public static final int follow_ad_list_item = 0x1ea30022;
        public static final int follow_feeds_list_item = 0x1ea30023;
        public static final int follow_feeds_list_item_short_video = 0x1ea30024;
        public static final int follow_list_item = 0x1ea30025;
        public static final int follow_list_section = 0x1ea30026;
        public static final int follow_recommend_list_item = 0x1ea30027;
        public static final int fragment_follow_feeds = 0x1ea30028;
        public static final int fragment_follow_list = 0x1ea30029;
        public static final int fragment_follow_service = 0x1ea3002a;
        public static final int fragment_life_service = 0x1ea3002b;
        public static final int frequently_follow_item = 0x1ea3002c;
        public static final int frequently_follow_layout = 0x1ea3002d;
        public static final int frequently_guide_layout = 0x1ea3002e;
        public static final int header_unread = 0x1ea3002f;
        public static final int item_cc_msg = 0x1ea30030;
        public static final int item_feed_content_single_img = 0x1ea30031;
        public static final int item_more_menus = 0x1ea30032;
        public static final int item_multi_img_text = 0x1ea30033;
        public static final int item_single_img_text = 0x1ea30034;
        public static final int layout_add_follow = 0x1ea30035;
        public static final int layout_contact_merchant = 0x1ea30036;
        public static final int layout_contact_merchant_bar = 0x1ea30037;
        public static final int layout_feeds_ad_view = 0x1ea30038;
        public static final int layout_follow_btn = 0x1ea30039;
        public static final int layout_followed_source_tips = 0x1ea3003a;
        public static final int layout_item_life_dynamic = 0x1ea3003b;
        public static final int layout_item_life_icon_menu = 0x1ea3003c;
        public static final int layout_item_life_menu = 0x1ea3003d;
        public static final int layout_item_life_special = 0x1ea3003e;
        public static final int layout_life_cover = 0x1ea3003f;
        public static final int layout_life_header = 0x1ea30040;
        public static final int layout_life_header_devider = 0x1ea30041;
        public static final int layout_life_icon_menu = 0x1ea30042;
        public static final int layout_life_menu = 0x1ea30043;
        public static final int layout_life_menu_divider = 0x1ea30044;
        public static final int layout_life_new_style_cover = 0x1ea30045;
        public static final int layout_life_special = 0x1ea30046;
        public static final int layout_life_upgrade = 0x1ea30047;
        public static final int layout_msg_empty = 0x1ea30048;
        public static final int layout_new_style_cover_followed = 0x1ea30049;
        public static final int layout_new_style_cover_unfollow = 0x1ea3004a;
        public static final int layout_type_a_unfollow = 0x1ea3004b;
        public static final int list_footer_no_more = 0x1ea3004c;
        public static final int list_view_loading_header = 0x1ea3004d;
        public static final int loading = 0x1ea3004e;
        public static final int message_month_devider = 0x1ea3004f;
        public static final int multi_image_group = 0x1ea30050;
        public static final int navi_slider_group = 0x1ea30051;
        public static final int net_image_viewer_activity = 0x1ea30052;
        public static final int no_chat_stub_view = 0x1ea30053;
        public static final int no_chat_subscribe_stub = 0x1ea30054;
        public static final int pp_activity_public_search = 0x1ea30055;
        public static final int pp_frg_search_category = 0x1ea30056;
        public static final int pp_frg_search_result = 0x1ea30057;
        public static final int pp_search_category_item = 0x1ea30058;
        public static final int pp_search_result_item = 0x1ea30059;
        public static final int ppchat_store_tip = 0x1ea3005a;
        /**
         * The pplist_ layouts take 0x5b to 0x60 in name order, and the pub_ layouts continue from
         * pub_bill_msg_item 0x61 to pub_trade_record_item 0x7a.
         */
        public static final int pplist_empty_footer = 0x1ea3005b;
        public static final int pplist_empty_header = 0x1ea3005c;
        public static final int pplist_empty_list_item = 0x1ea3005d;
        public static final int pplist_empty_view_stub = 0x1ea3005e;
        public static final int pplist_fragment = 0x1ea3005f;
        public static final int pplist_list_item = 0x1ea30060;
        public static final int pub_bill_msg_item = 0x1ea30061;
        public static final int pub_bill_row_item = 0x1ea30062;
        public static final int pub_chat_image_record_item = 0x1ea30063;
        public static final int pub_chat_record_item = 0x1ea30064;
        public static final int pub_common_item_layout = 0x1ea30065;
        public static final int pub_item_monthdivide = 0x1ea30066;
        public static final int pub_menu_bar = 0x1ea30067;
        public static final int pub_menu_breakline = 0x1ea30068;
        public static final int pub_menu_item = 0x1ea30069;
        public static final int pub_multi_image_group = 0x1ea3006a;
        public static final int pub_popmenu = 0x1ea3006b;
        public static final int pub_popmenu_item = 0x1ea3006c;
        public static final int pub_popmenu_list_item = 0x1ea3006d;
        public static final int pub_qr_calling_card = 0x1ea3006e;
        public static final int pub_recall_item = 0x1ea3006f;
        public static final int pub_rich_action_layout = 0x1ea30070;
        public static final int pub_rich_first_item_layout = 0x1ea30071;
        public static final int pub_rich_msg_item = 0x1ea30072;
        public static final int pub_rich_row_item = 0x1ea30073;
        public static final int pub_rich_title_layout = 0x1ea30074;
        public static final int pub_set_remark_name_layout = 0x1ea30075;
        public static final int pub_svc_trade_page = 0x1ea30076;
        public static final int pub_third_account_setting_layout = 0x1ea30077;
        public static final int pub_title_line = 0x1ea30078;
        public static final int pub_todo_message_item = 0x1ea30079;
        public static final int pub_trade_record_item = 0x1ea3007a;
        public static final int public_detail_activity = 0x1ea3007b;
        public static final int public_detail_hot_service_item = 0x1ea3007c;
        public static final int public_home_list_old_fragment = 0x1ea3007d;
        public static final int push_over_view = 0x1ea3007e;
        public static final int refresh_loading = 0x1ea3007f;
        /**
         * The four service_remind_item layouts take 0x80 to 0x83; the bare name sorts first, ahead
         * of its _body, _extra and _title variants.
         */
        public static final int service_remind_item = 0x1ea30080;
        public static final int service_remind_item_body = 0x1ea30081;
        public static final int service_remind_item_extra = 0x1ea30082;
        public static final int service_remind_item_title = 0x1ea30083;
        public static final int special_topic_fragment = 0x1ea30084;
        public static final int subscribe_list_empty_stub = 0x1ea30085;
        /**
         * A layout. Style2.SwipeBackLayout 0x1eaa0009 is a style, Attr.SwipeBackLayoutStyle
         * 0x1ea10000 is an attribute, and Styleable.SwipeBackLayout is an int array of five Attr
         * IDs. The four similar names are four unrelated values.
         */
        public static final int swipeback_layout = 0x1ea30086;
        public static final int template_more_layout = 0x1ea30087;
        public static final int template_pop_menu = 0x1ea30088;
        public static final int third_party_switch_item = 0x1ea30089;
        /**
         * 0x8a, the highest Layout2 ID.
         */
        public static final int third_party_switch_menu = 0x1ea3008a;
    }

    /**
     * 423 string IDs, 0x1ea60000 through 0x1ea601a6. The listing is in a single name order, but
     * the values come in three runs, each in name order on its own: 0x000 to 0x0ed
     * (ChatFragment_297 to yestoday), 0x0ee to 0x120 (add_life_service to view_history_msg) and
     * 0x121 to 0x1a6 (ConstantsUtils_ali_service to zuo_kuo_hao). To find a name from a value,
     * first pick the run by its range.
     */
    public static class StringRes2 {
        /**
         * 0x00, the start of the first run. The capitalised names come first because uppercase
         * letters sort before lowercase ones.
         */
        public static final int ChatFragment_297 = 0x1ea60000;
        public static final int ChatFragment_303 = 0x1ea60001;
        public static final int ChatFragment_369 = 0x1ea60002;
        public static final int ChatFragment_371 = 0x1ea60003;
        public static final int ChatFragment_374 = 0x1ea60004;
        public static final int ChatFragment_375 = 0x1ea60005;
        public static final int ChatFragment_376 = 0x1ea60006;
        public static final int ChatMsgFragment_176 = 0x1ea60007;
        public static final int ChatMsgFragment_177 = 0x1ea60008;
        public static final int ChatMsgFragment_178 = 0x1ea60009;
        public static final int ConstantsUtils_17 = 0x1ea6000a;
        public static final int ConstantsUtils_18 = 0x1ea6000b;
        public static final int ConstantsUtils_25 = 0x1ea6000c;
        public static final int ConstantsUtils_26 = 0x1ea6000d;
        public static final int ConstantsUtils_32 = 0x1ea6000e;
        public static final int ConstantsUtils_33 = 0x1ea6000f;
        public static final int ConstantsUtils_38 = 0x1ea60010;
        public static final int ConstantsUtils_39 = 0x1ea60011;
        /**
         * Starts the third run at 0x121, although it is listed between ConstantsUtils_39 0x11 and
         * FeedActivity_24 0x12. The seven ConstantsUtils_ entries below it take 0x122 to 0x128.
         */
        public static final int ConstantsUtils_ali_service = 0x1ea60121;
        public static final int ConstantsUtils_ali_service_memo = 0x1ea60122;
        public static final int ConstantsUtils_pay = 0x1ea60123;
        public static final int ConstantsUtils_pay_memo = 0x1ea60124;
        public static final int ConstantsUtils_public_service = 0x1ea60125;
        public static final int ConstantsUtils_public_service_memo = 0x1ea60126;
        public static final int ConstantsUtils_travel = 0x1ea60127;
        public static final int ConstantsUtils_travel_memo = 0x1ea60128;
        /**
         * Back in the first run: 0x12 directly follows ConstantsUtils_39 0x11.
         */
        public static final int FeedActivity_24 = 0x1ea60012;
        public static final int FeedFragment_185 = 0x1ea60013;
        public static final int FunctionSettingActivity_173 = 0x1ea60014;
        public static final int FunctionSettingActivity_174 = 0x1ea60015;
        public static final int FunctionSettingActivity_180 = 0x1ea60016;
        public static final int FunctionSettingActivity_191 = 0x1ea60017;
        public static final int FunctionSettingActivity_193 = 0x1ea60018;
        public static final int FunctionSettingActivity_422 = 0x1ea60019;
        public static final int FunctionSettingActivity_440 = 0x1ea6001a;
        public static final int FunctionSettingActivity_477 = 0x1ea6001b;
        public static final int FunctionSettingActivity_478 = 0x1ea6001c;
        public static final int FunctionSettingActivity_481 = 0x1ea6001d;
        public static final int FunctionSettingActivity_483 = 0x1ea6001e;
        public static final int ImageTextItemProcessor_33 = 0x1ea6001f;
        public static final int MoreListItem_118 = 0x1ea60020;
        public static final int MoreListItem_129 = 0x1ea60021;
        public static final int NotifyTextItemProcessor_34 = 0x1ea60022;
        public static final int OfficialAccountShareModel_104 = 0x1ea60023;
        public static final int OfficialAccountShareModel_216 = 0x1ea60024;
        public static final int OfficialAccountShareModel_217 = 0x1ea60025;
        public static final int OfficialAccountShareModel_90 = 0x1ea60026;
        public static final int OfficialAccountShareModel_91 = 0x1ea60027;
        public static final int PPChatActivity_1547 = 0x1ea60028;
        public static final int PPChatActivity_1667 = 0x1ea60029;
        public static final int PPChatActivity_1685 = 0x1ea6002a;
        public static final int PPChatActivity_1717 = 0x1ea6002b;
        public static final int PPListFragment_553 = 0x1ea6002c;
        public static final int PPListFragment_557 = 0x1ea6002d;
        public static final int PPListFragment_569 = 0x1ea6002e;
        public static final int PPListFragment_573 = 0x1ea6002f;
        public static final int PPListFragment_584 = 0x1ea60030;
        public static final int PubSetRemarkNameActivity_125 = 0x1ea60031;
        public static final int PublicCallingCardActivity_52 = 0x1ea60032;
        public static final int SettingActivity_408 = 0x1ea60033;
        public static final int SettingActivity_478 = 0x1ea60034;
        public static final int SettingActivity_497 = 0x1ea60035;
        public static final int SettingActivity_622 = 0x1ea60036;
        public static final int ShowType_17 = 0x1ea60037;
        public static final int ShowType_20 = 0x1ea60038;
        public static final int ShowType_22 = 0x1ea60039;
        public static final int ShowType_25 = 0x1ea6003a;
        public static final int ShowType_9 = 0x1ea6003b;
        public static final int SinaFragment_317 = 0x1ea6003c;
        public static final int SinaFragment_323 = 0x1ea6003d;
        public static final int SinaFragment_388 = 0x1ea6003e;
        public static final int SinaFragment_390 = 0x1ea6003f;
        public static final int SingleImgTextProcessor_31 = 0x1ea60040;
        public static final int TradeFragment_239 = 0x1ea60041;
        public static final int UnknownMessageItemProcessor_150 = 0x1ea60042;
        public static final int UnknownMessageItemProcessor_155 = 0x1ea60043;
        public static final int UnknownMessageItemProcessor_156 = 0x1ea60044;
        /**
         * The third run resumes at 0x129, directly after ConstantsUtils_travel_memo 0x128.
         */
        public static final int acceptMessage = 0x1ea60129;
        public static final int accept_to_receive_notice = 0x1ea6012a;
        public static final int account_body_title = 0x1ea6012b;
        /**
         * First run again, at 0x45, right after UnknownMessageItemProcessor_156 0x44.
         */
        public static final int action_num_unit = 0x1ea60045;
        /**
         * Opens the second run at 0xee, directly after yestoday 0xed ends the first.
         */
        public static final int add_life_service = 0x1ea600ee;
        public static final int add_to_friend_tab_btn = 0x1ea6012c;
        public static final int add_to_friend_tab_tips1 = 0x1ea6012d;
        public static final int add_to_friend_tab_tips2 = 0x1ea6012e;
        public static final int added = 0x1ea600ef;
        public static final int agree_and_continue = 0x1ea6012f;
        public static final int alipay_life = 0x1ea60130;
        public static final int all_follows = 0x1ea60131;
        public static final int all_message = 0x1ea60132;
        public static final int all_my_follows = 0x1ea60133;
        public static final int already_select = 0x1ea60046;
        public static final int already_select_simple = 0x1ea60134;
        public static final int am = 0x1ea60047;
        public static final int apply_location_permission_notice = 0x1ea60135;
        public static final int back = 0x1ea60048;
        public static final int back_back = 0x1ea600f0;
        public static final int back_publicplatform = 0x1ea600f1;
        public static final int bank_category = 0x1ea600f2;
        public static final int bank_name = 0x1ea600f3;
        public static final int bank_service = 0x1ea600f4;
        /**
         * cancel 0x49, pub_cancel 0xb6 and share_token_cancel 0x198 are three separate strings;
         * the first two are in run one and the last in run three.
         */
        public static final int cancel = 0x1ea60049;
        public static final int cancel_follow_public_account_info = 0x1ea6004a;
        public static final int cancel_select_all = 0x1ea6004b;
        public static final int cc_list_title = 0x1ea60136;
        public static final int channel = 0x1ea6004c;
        public static final int chat_inputer_photo = 0x1ea60137;
        public static final int chat_inputer_shot = 0x1ea60138;
        public static final int chat_stage_app_install = 0x1ea60139;
        public static final int chat_stage_empty_tv = 0x1ea6013a;
        public static final int chat_store_tip_alipay = 0x1ea6004d;
        public static final int city_name = 0x1ea600f5;
        public static final int clean_dialog_title = 0x1ea6013b;
        public static final int clean_follow_activity_name = 0x1ea6004e;
        public static final int clean_notify_entry = 0x1ea6004f;
        public static final int clean_notify_ignore = 0x1ea60050;
        public static final int clean_notify_tip = 0x1ea60051;
        public static final int clear_prompt = 0x1ea6013c;
        public static final int close_push = 0x1ea6013d;
        public static final int complaint = 0x1ea60052;
        public static final int connect = 0x1ea60053;
        public static final int contact_merchant = 0x1ea6013e;
        public static final int default_empty_label = 0x1ea600f6;
        public static final int delete = 0x1ea60054;
        public static final int delete_message = 0x1ea60055;
        public static final int description_setting = 0x1ea6013f;
        public static final int description_switch_input = 0x1ea60140;
        public static final int description_switch_menu = 0x1ea60141;
        public static final int detail_add_failed = 0x1ea600f7;
        public static final int detail_flow_network_error = 0x1ea600f8;
        public static final int detail_system_busy = 0x1ea600f9;
        public static final int detail_tryAgin = 0x1ea600fa;
        public static final int do_next_time = 0x1ea60142;
        public static final int earlyAm = 0x1ea60056;
        public static final int entering = 0x1ea600fb;
        public static final int entertainment = 0x1ea600fc;
        public static final int entertainment_category = 0x1ea600fd;
        public static final int feed_more_msg = 0x1ea60057;
        public static final int feed_no_message = 0x1ea60058;
        /**
         * The feedback_ strings take 0x59 to 0x65 in name order: the message and its five numbered
         * variants, two info strings, then send, send_fail, sending, success and success_info.
         */
        public static final int feedback_message = 0x1ea60059;
        public static final int feedback_message_1 = 0x1ea6005a;
        public static final int feedback_message_2 = 0x1ea6005b;
        public static final int feedback_message_3 = 0x1ea6005c;
        public static final int feedback_message_4 = 0x1ea6005d;
        public static final int feedback_message_5 = 0x1ea6005e;
        public static final int feedback_message_info1 = 0x1ea6005f;
        public static final int feedback_message_info2 = 0x1ea60060;
        public static final int feedback_send = 0x1ea60061;
        public static final int feedback_send_fail = 0x1ea60062;
        public static final int feedback_sending = 0x1ea60063;
        public static final int feedback_success = 0x1ea60064;
        public static final int feedback_success_info = 0x1ea60065;
        public static final int flow_over_flow = 0x1ea60066;
        public static final int follow_count = 0x1ea60143;
        public static final int follow_failed_and_retry = 0x1ea60144;
        public static final int follow_failed_confirm = 0x1ea60145;
        public static final int follow_failed_title = 0x1ea60146;
        public static final int follow_failed_toast = 0x1ea60147;
        public static final int follow_feed = 0x1ea60148;
        public static final int follow_later = 0x1ea60149;
        /**
         * follow_list_title 0x67 and follow_public_account 0x68 are in run one, while follow_count
         * 0x143 and the other follow_ strings listed before it are in run three.
         */
        public static final int follow_list_title = 0x1ea60067;
        public static final int follow_my_following = 0x1ea6014a;
        public static final int follow_public_account = 0x1ea60068;
        public static final int follow_service = 0x1ea6014b;
        public static final int follow_source_notice_info = 0x1ea6014c;
        public static final int follow_success_on_friend_tab = 0x1ea6014d;
        public static final int follow_success_toast = 0x1ea6014e;
        public static final int followed_item = 0x1ea6014f;
        public static final int footer_click_more = 0x1ea60150;
        public static final int footer_empty = 0x1ea60151;
        public static final int footer_loading = 0x1ea60152;
        public static final int for_more_information = 0x1ea60153;
        public static final int force_follow_explain_text = 0x1ea60154;
        public static final int frequently_guide_continue = 0x1ea60155;
        public static final int frequently_guide_know = 0x1ea60156;
        public static final int frequently_guide_switch = 0x1ea60157;
        public static final int frequently_guide_tips1 = 0x1ea60158;
        public static final int frequently_guide_tips2 = 0x1ea60159;
        public static final int frequently_none = 0x1ea6015a;
        public static final int frequently_use = 0x1ea6015b;
        public static final int function_setting_function_not_on = 0x1ea60069;
        public static final int function_setting_function_off = 0x1ea6006a;
        public static final int function_setting_function_on = 0x1ea6006b;
        public static final int function_setting_title_bar = 0x1ea6006c;
        public static final int go_to_app_setting = 0x1ea6015c;
        public static final int go_to_app_setting_notice = 0x1ea6015d;
        public static final int h5_share_default_title = 0x1ea6015e;
        public static final int h5_share_title = 0x1ea6015f;
        public static final int health = 0x1ea600fe;
        public static final int health_category = 0x1ea600ff;
        /**
         * 0x100, in the second run. life_view_history_msg 0x9a and view_history_msg 0x120 are
         * separate entries.
         */
        public static final int history_msg = 0x1ea60100;
        public static final int hmm12Format = 0x1ea6006d;
        public static final int hot_service = 0x1ea60160;
        public static final int iconfont_code_not_interested = 0x1ea60161;
        public static final int immediately_add = 0x1ea60101;
        public static final int immediately_view = 0x1ea60102;
        public static final int invite_to_follow = 0x1ea60162;
        public static final int isloading = 0x1ea60103;
        public static final int isp_name = 0x1ea60104;
        public static final int jump_doting = 0x1ea60105;
        public static final int k24hourFormat = 0x1ea6006e;
        public static final int kmm11Format = 0x1ea6006f;
        public static final int layout_activity_without_news_42_android_text = 0x1ea60070;
        public static final int layout_item_feed_content_text_25_android_text = 0x1ea60071;
        public static final int layout_list_view_loading_feeds_29_android_text = 0x1ea60072;
        public static final int layout_list_view_loading_header_28_android_text = 0x1ea60073;
        public static final int layout_message_month_devider_16_android_text = 0x1ea60074;
        public static final int layout_net_image_viewer_activity_82_android_text = 0x1ea60075;
        public static final int layout_net_image_viewer_activity_89_android_text = 0x1ea60076;
        public static final int layout_no_chat_stub_view_33_android_text = 0x1ea60077;
        public static final int layout_no_chat_stub_view_subscribe = 0x1ea60163;
        public static final int layout_pplist_empty_footer_30_android_text = 0x1ea60078;
        public static final int layout_pplist_header_59_android_text = 0x1ea60079;
        public static final int layout_pub_todo_message_item_45_android_text = 0x1ea6007a;
        public static final int layout_pub_todo_message_item_53_android_text = 0x1ea6007b;
        public static final int layout_pub_trade_record_item_109_android_text = 0x1ea6007c;
        public static final int layout_pub_trade_record_item_52_android_text = 0x1ea6007d;
        public static final int layout_pub_trade_record_item_90_android_text = 0x1ea6007e;
        /**
         * The three remind-body strings, the bare name and its _1 and _2 suffixes, are consecutive
         * at 0x7f, 0x80 and 0x81.
         */
        public static final int layout_service_remind_item_body_20_android_text = 0x1ea6007f;
        public static final int layout_service_remind_item_body_20_android_text_1 = 0x1ea60080;
        public static final int layout_service_remind_item_body_20_android_text_2 = 0x1ea60081;
        public static final int layout_service_remind_item_extra_18_android_text = 0x1ea60082;
        public static final int layout_service_remind_item_title_38_android_text = 0x1ea60083;
        public static final int layout_service_remind_item_title_38_android_text_1 = 0x1ea60084;
        public static final int life_accept_msg = 0x1ea60085;
        public static final int life_auth_location = 0x1ea60086;
        public static final int life_daily_report = 0x1ea60164;
        public static final int life_detail_desc_ellipsis = 0x1ea60165;
        public static final int life_detail_desc_fold = 0x1ea60166;
        public static final int life_detail_desc_unfold = 0x1ea60167;
        public static final int life_follow = 0x1ea60087;
        public static final int life_followed = 0x1ea60088;
        public static final int life_home_follow_guide_tip = 0x1ea60168;
        public static final int life_home_switch_city = 0x1ea60169;
        public static final int life_i_see = 0x1ea60089;
        public static final int life_in_friend_tab = 0x1ea6008a;
        public static final int life_miniprograms_tag = 0x1ea6008b;
        public static final int life_no_dynamic_msg = 0x1ea6008c;
        public static final int life_pay = 0x1ea60106;
        public static final int life_pay_category = 0x1ea60107;
        public static final int life_photo = 0x1ea6008d;
        public static final int life_praise = 0x1ea6008e;
        public static final int life_praised = 0x1ea6008f;
        public static final int life_route_title = 0x1ea60090;
        public static final int life_service_phone = 0x1ea60091;
        public static final int life_service_unread_notice = 0x1ea6016a;
        /**
         * life_setting_account_body 0x92 and life_setting_business_scope 0x93 are in run one. The
         * listing then jumps to customer_tel through top at 0x16b to 0x170 in run three, and
         * returns to run one with life_style 0x94.
         */
        public static final int life_setting_account_body = 0x1ea60092;
        public static final int life_setting_business_scope = 0x1ea60093;
        public static final int life_setting_customer_tel = 0x1ea6016b;
        public static final int life_setting_dialog_no_receive = 0x1ea6016c;
        public static final int life_setting_no_receive = 0x1ea6016d;
        public static final int life_setting_online_consult = 0x1ea6016e;
        public static final int life_setting_receive_again = 0x1ea6016f;
        public static final int life_setting_top = 0x1ea60170;
        public static final int life_style = 0x1ea60094;
        public static final int life_summary = 0x1ea60095;
        public static final int life_upgrade_confirm = 0x1ea60096;
        public static final int life_upgrade_desc = 0x1ea60097;
        public static final int life_upgrade_go = 0x1ea60098;
        public static final int life_upgrade_title = 0x1ea60099;
        public static final int life_view_history_msg = 0x1ea6009a;
        public static final int life_view_immediately = 0x1ea6009b;
        public static final int list_footer_view_end = 0x1ea60171;
        public static final int load_fail = 0x1ea60108;
        public static final int loading_dot = 0x1ea6009c;
        /**
         * location_permission_dialog_negative, positive, text and title take 0x9d to 0xa0 in run
         * one. The no_location_permission_dialog_ strings with the same suffixes take 0x179 to
         * 0x17c in run three.
         */
        public static final int location_permission_dialog_negative = 0x1ea6009d;
        public static final int location_permission_dialog_positive = 0x1ea6009e;
        public static final int location_permission_dialog_text = 0x1ea6009f;
        public static final int location_permission_dialog_title = 0x1ea600a0;
        public static final int mark_name = 0x1ea600a1;
        public static final int message_item_operation = 0x1ea600a2;
        public static final int message_item_resend = 0x1ea600a3;
        public static final int message_item_resend_title = 0x1ea600a4;
        public static final int mobile_call = 0x1ea60109;
        public static final int mobile_category = 0x1ea6010a;
        public static final int monthDayFormat = 0x1ea600a5;
        public static final int monthDaySimple = 0x1ea600a6;
        public static final int more_menu = 0x1ea60172;
        public static final int new_empty_label = 0x1ea6010b;
        public static final int new_message_tip = 0x1ea60173;
        public static final int new_reply_notice = 0x1ea60174;
        public static final int new_service_notice = 0x1ea60175;
        public static final int new_unread_notice = 0x1ea60176;
        public static final int night = 0x1ea600a7;
        public static final int no_follow_list_title = 0x1ea60177;
        public static final int no_follow_messages = 0x1ea60178;
        public static final int no_location_permission_dialog_negative = 0x1ea60179;
        public static final int no_location_permission_dialog_positive = 0x1ea6017a;
        public static final int no_location_permission_dialog_text = 0x1ea6017b;
        public static final int no_location_permission_dialog_title = 0x1ea6017c;
        public static final int no_message = 0x1ea6017d;
        public static final int no_more_content = 0x1ea6017e;
        public static final int no_more_follow = 0x1ea600a8;
        public static final int no_receive_msg_until_follow = 0x1ea6017f;
        public static final int no_service_and_follow_count = 0x1ea60180;
        public static final int noon = 0x1ea600a9;
        public static final int not_accept_msg_notice = 0x1ea600aa;
        public static final int not_accept_msg_notice_more_menu_page = 0x1ea60181;
        public static final int not_clean = 0x1ea60182;
        public static final int not_follow_when_get_msg = 0x1ea60183;
        public static final int not_interested = 0x1ea60184;
        /**
         * 0x10c, in the second run. It is distinct from ui_confirm_ok 0x11b, share_token_ok 0x19a
         * and toast_ok 0x19f.
         */
        public static final int ok = 0x1ea6010c;
        public static final int op_comment = 0x1ea60185;
        public static final int open_push = 0x1ea60186;
        public static final int other_service = 0x1ea6010d;
        public static final int other_service_category = 0x1ea6010e;
        public static final int pm = 0x1ea600ab;
        public static final int pp_detail_title = 0x1ea6010f;
        public static final int ppchat_str_add = 0x1ea600ac;
        public static final int ppchat_str_check_now = 0x1ea600ad;
        public static final int ppchat_str_loading = 0x1ea600ae;
        public static final int ppchat_str_test_1 = 0x1ea600af;
        public static final int ppchat_zhe = 0x1ea600b0;
        public static final int ppchat_zhe_qi = 0x1ea600b1;
        public static final int pplist_search_text = 0x1ea600b2;
        public static final int pplist_subscribe = 0x1ea600b3;
        public static final int pplist_title_bar_name = 0x1ea600b4;
        public static final int pub_add_success = 0x1ea600b5;
        public static final int pub_cancel = 0x1ea600b6;
        public static final int pub_confirm = 0x1ea600b7;
        public static final int pub_net_connect_time_out = 0x1ea600b8;
        public static final int pub_net_error_retry_tip = 0x1ea600b9;
        public static final int pub_net_no_connect = 0x1ea600ba;
        public static final int pub_page_no_data = 0x1ea600bb;
        public static final int pub_remark_name_hint = 0x1ea600bc;
        public static final int pub_remark_name_save = 0x1ea600bd;
        public static final int pub_remark_name_save_fail = 0x1ea600be;
        public static final int pub_remark_name_save_suc = 0x1ea600bf;
        public static final int pub_remark_name_title = 0x1ea600c0;
        public static final int pub_remark_name_warn = 0x1ea600c1;
        public static final int pub_remove_thirdaccount = 0x1ea600c2;
        public static final int pub_remove_thirdaccount_confirm = 0x1ea600c3;
        public static final int pub_remove_thirdaccount_fail = 0x1ea600c4;
        public static final int pub_setting_add = 0x1ea600c5;
        public static final int pub_setting_detail = 0x1ea600c6;
        public static final int pub_setting_gis = 0x1ea600c7;
        public static final int pub_setting_history = 0x1ea600c8;
        public static final int pub_setting_new_message_switch = 0x1ea600c9;
        public static final int pub_setting_qcard = 0x1ea600ca;
        public static final int pub_setting_third_account_section_title = 0x1ea600cb;
        public static final int pub_setting_top_switch = 0x1ea60187;
        public static final int pub_share_text_weibo = 0x1ea60188;
        public static final int pub_tel_cannot_msg = 0x1ea600cc;
        public static final int public_account = 0x1ea600cd;
        public static final int public_list_immediately_add_text = 0x1ea600ce;
        public static final int public_search_title_name = 0x1ea60110;
        public static final int publiccallingcard_create_zhi = 0x1ea600cf;
        public static final int publiccallingcard_create_zhi_desc = 0x1ea600d0;
        public static final int publiccallingcard_qr_tip = 0x1ea600d1;
        public static final int publiccallingcard_save_qr = 0x1ea600d2;
        public static final int publiccallingcard_save_qr_deny = 0x1ea600d3;
        public static final int publiccallingcard_save_qr_fail = 0x1ea600d4;
        public static final int publiccallingcard_save_qr_success = 0x1ea60189;
        public static final int publiccallingcard_zhi_desc = 0x1ea6018a;
        public static final int pull_over_view_text = 0x1ea60111;
        public static final int qr_hint = 0x1ea600d5;
        public static final int received_ad_follow = 0x1ea6018b;
        public static final int received_recommend_follow = 0x1ea6018c;
        public static final int recommend_empty_label = 0x1ea60112;
        public static final int record = 0x1ea600d6;
        public static final int refuse = 0x1ea6018d;
        public static final int refuseDialogMsg = 0x1ea6018e;
        public static final int refuseMessage = 0x1ea6018f;
        public static final int refuse_to_receive_notice = 0x1ea60190;
        public static final int remind_message_clear = 0x1ea60191;
        public static final int remove_follow_dialog = 0x1ea600d7;
        public static final int remove_follow_fail = 0x1ea600d8;
        public static final int remove_follow_failed = 0x1ea600d9;
        public static final int remove_follow_success = 0x1ea600da;
        public static final int search = 0x1ea60113;
        public static final int search_life_service = 0x1ea60192;
        public static final int search_no_public_service_tips = 0x1ea60114;
        public static final int security_save_error = 0x1ea600db;
        public static final int security_save_success = 0x1ea600dc;
        public static final int select_all = 0x1ea600dd;
        public static final int select_photo_maxselect = 0x1ea600de;
        public static final int select_photo_preview = 0x1ea600df;
        public static final int select_photo_send = 0x1ea600e0;
        public static final int send = 0x1ea60193;
        public static final int sensitive_word = 0x1ea600e1;
        public static final int service_count = 0x1ea60194;
        public static final int service_not_in_use = 0x1ea600e2;
        public static final int service_provider = 0x1ea60195;
        public static final int service_provider_suffix = 0x1ea60196;
        public static final int setting_new_message_switch = 0x1ea60197;
        public static final int share_message = 0x1ea600e3;
        public static final int share_token_cancel = 0x1ea60198;
        public static final int share_token_desc = 0x1ea60199;
        public static final int share_token_ok = 0x1ea6019a;
        public static final int share_token_pre_content = 0x1ea6019b;
        public static final int share_token_title = 0x1ea6019c;
        public static final int sign_life_agreement = 0x1ea6019d;
        public static final int submit_clean = 0x1ea600e4;
        public static final int subscribe_add_button = 0x1ea600e5;
        public static final int subscribe_empty_label = 0x1ea600e6;
        public static final int system_busy = 0x1ea600e7;
        public static final int tab_name_boutique = 0x1ea60115;
        public static final int tab_name_category = 0x1ea60116;
        public static final int tab_name_new = 0x1ea60117;
        public static final int toast_false = 0x1ea6019e;
        public static final int toast_ok = 0x1ea6019f;
        public static final int toast_warn = 0x1ea601a0;
        public static final int today = 0x1ea600e8;
        public static final int travel = 0x1ea60118;
        public static final int travel_category = 0x1ea60119;
        public static final int ui_add = 0x1ea6011a;
        public static final int ui_confirm_ok = 0x1ea6011b;
        public static final int ui_flow_network_error = 0x1ea6011c;
        public static final int ui_system_busy = 0x1ea6011d;
        public static final int ui_to_view_public = 0x1ea6011e;
        public static final int ui_tryAgin = 0x1ea6011f;
        public static final int unfold_to_view_more = 0x1ea601a1;
        public static final int unfollow_life_account_info = 0x1ea600e9;
        public static final int unread_notice_message = 0x1ea601a2;
        public static final int use_service = 0x1ea601a3;
        public static final int video_hint_text = 0x1ea601a4;
        /**
         * 0x120 ends the second run.
         */
        public static final int view_history_msg = 0x1ea60120;
        public static final int weekFormat = 0x1ea600ea;
        public static final int yearMonthDayFormat = 0x1ea600eb;
        public static final int yearMonthDaySimple = 0x1ea600ec;
        /**
         * 0xed ends the first run.
         */
        public static final int yestoday = 0x1ea600ed;
        public static final int you_kuo_hao = 0x1ea601a5;
        /**
         * 0x1a6, the highest StringRes2 ID, ends the third run; you_kuo_hao sits just below it at
         * 0x1a5.
         */
        public static final int zuo_kuo_hao = 0x1ea601a6;
    }

    /**
     * Nineteen style IDs, 0x1eaa0000 through 0x1eaa0012, in exact listing order. The capitalised
     * names come first, so layoutButtonStyle 0x0c directly follows TransparentNoAnimationTheme
     * 0x0b.
     */
    public static class Style2 {
        public static final int Animations = 0x1eaa0000;
        /**
         * A name with an underscore suffix sorts right after its prefix: Animations 0x00,
         * Animations_PopUpMenu 0x01, Animations_PopUpMenu_Center 0x02.
         */
        public static final int Animations_PopUpMenu = 0x1eaa0001;
        public static final int Animations_PopUpMenu_Center = 0x1eaa0002;
        public static final int AppBaseTheme = 0x1eaa0003;
        public static final int AppTheme = 0x1eaa0004;
        public static final int FeedbackItem = 0x1eaa0005;
        /**
         * PPChatSettingItem 0x06 is followed by its two underscored variants, _CheckedTextView
         * 0x07 and _Text 0x08. Each is a separate style ID.
         */
        public static final int PPChatSettingItem = 0x1eaa0006;
        public static final int PPChatSettingItem_CheckedTextView = 0x1eaa0007;
        public static final int PPChatSettingItem_Text = 0x1eaa0008;
        public static final int SwipeBackLayout = 0x1eaa0009;
        public static final int Transparent = 0x1eaa000a;
        public static final int TransparentNoAnimationTheme = 0x1eaa000b;
        public static final int layoutButtonStyle = 0x1eaa000c;
        public static final int listItemMainTextStyle = 0x1eaa000d;
        public static final int listItemSecondTextStyle = 0x1eaa000e;
        public static final int mainButtonStyle = 0x1eaa000f;
        public static final int progressBar_webview = 0x1eaa0010;
        /**
         * text_28 0x11 and text_white_28 0x12 are the last two; 0x12 is the highest Style2 ID.
         */
        public static final int text_28 = 0x1eaa0011;
        public static final int text_white_28 = 0x1eaa0012;
    }

    /**
     * Each widget gets int index constants and an int[] sharing its prefix. The array lists
     * attribute IDs in ascending value order, and an index constant gives one attribute's slot in
     * that array, so X[X_attr] equals the attribute's ID. For example,
     * AddFollowButton[AddFollowButton_text_size] is AddFollowButton[1], 0x1ea10005, which is
     * Attr.text_size. The index constants are listed by name, not by slot.
     */
    public static class Styleable {
        /**
         * Listed first but the last slot, 2, because add_icon_drawable has the highest of the
         * three IDs.
         */
        public static final int AddFollowButton_add_icon_drawable = 0x00000002;
        public static final int AddFollowButton_text_color = 0x00000000;
        public static final int AddFollowButton_text_size = 0x00000001;
        /**
         * Three consecutive Attr IDs, 0x1ea10004 to 0x1ea10006, so slot n holds 0x1ea10004 + n.
         */
        public static final int[] AddFollowButton = { 0x1ea10004, 0x1ea10005, 0x1ea10006 };
        /**
         * Slots run from 0 (close_btn_size) to 14 (tips_text_color). Each index equals the
         * attribute's low half minus 0x07, so 0x12 gives 0x0b here.
         */
        public static final int AddToFriendTabComponent_add_btn_background_drawable = 0x0000000b;
        public static final int AddToFriendTabComponent_add_btn_height = 0x00000008;
        public static final int AddToFriendTabComponent_add_btn_text_color = 0x0000000a;
        public static final int AddToFriendTabComponent_add_btn_text_size = 0x00000009;
        public static final int AddToFriendTabComponent_add_btn_width = 0x00000007;
        public static final int AddToFriendTabComponent_close_btn_color = 0x00000001;
        public static final int AddToFriendTabComponent_close_btn_size = 0x00000000;
        public static final int AddToFriendTabComponent_component_tips_text = 0x0000000c;
        public static final int AddToFriendTabComponent_icon_default_drawable = 0x00000004;
        public static final int AddToFriendTabComponent_icon_default_icon_font = 0x00000005;
        public static final int AddToFriendTabComponent_icon_font_color = 0x00000006;
        public static final int AddToFriendTabComponent_icon_round_size = 0x00000003;
        public static final int AddToFriendTabComponent_icon_size = 0x00000002;
        public static final int AddToFriendTabComponent_tips_text_color = 0x0000000e;
        public static final int AddToFriendTabComponent_tips_text_max_lines = 0x0000000d;
        /**
         * Fifteen consecutive Attr IDs, 0x1ea10007 to 0x1ea10015, split over two source lines;
         * slot n holds 0x1ea10007 + n, so slot 12 is 0x1ea10013.
         */
        public static final int[] AddToFriendTabComponent = { 0x1ea10007, 0x1ea10008, 0x1ea10009, 0x1ea1000a, 0x1ea1000b, 0x1ea1000c,
                0x1ea1000d, 0x1ea1000e, 0x1ea1000f, 0x1ea10010, 0x1ea10011, 0x1ea10012, 0x1ea10013, 0x1ea10014, 0x1ea10015 };
        public static final int AutoScaleTextView_minTextSize = 0x00000000;
        /**
         * One slot, holding 0x1ea10016, so AutoScaleTextView_minTextSize must stay 0.
         */
        public static final int[] AutoScaleTextView = { 0x1ea10016 };
        /**
         * CirclePageIndicator starts with two IDs from outside this module's 0x1ea1 range:
         * 0x010100c4 at slot 0 and 0x010100d4 at slot 1. Ascending order puts them ahead of the
         * module's own IDs. Their index constants, android_orientation (0) and android_background
         * (1), have no matching field in Attr.
         */
        public static final int CirclePageIndicator_android_background = 0x00000001;
        public static final int CirclePageIndicator_android_orientation = 0x00000000;
        /**
         * The module's seven attributes fill slots 2 to 8, so each index is the Attr low half
         * minus 0x15: centered 0x17 is slot 2 and strokeWidth 0x1d is slot 8.
         */
        public static final int CirclePageIndicator_centered = 0x00000002;
        public static final int CirclePageIndicator_fillColor = 0x00000003;
        public static final int CirclePageIndicator_pageColor = 0x00000004;
        public static final int CirclePageIndicator_radius = 0x00000005;
        public static final int CirclePageIndicator_snap = 0x00000006;
        public static final int CirclePageIndicator_strokeColor = 0x00000007;
        public static final int CirclePageIndicator_strokeWidth = 0x00000008;
        /**
         * Nine entries in ascending order; the continuation line carries the last two, 0x1ea1001c
         * and 0x1ea1001d.
         */
        public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x1ea10017, 0x1ea10018, 0x1ea10019, 0x1ea1001a, 0x1ea1001b,
                0x1ea1001c, 0x1ea1001d };
        /**
         * FlowLayout_max_lines is listed between the two spacing constants yet is slot 2, because
         * max_lines has the highest of the three IDs, 0x1ea10020.
         */
        public static final int FlowLayout_horizontal_spacing = 0x00000000;
        public static final int FlowLayout_max_lines = 0x00000002;
        public static final int FlowLayout_vertical_spacing = 0x00000001;
        /**
         * Three consecutive IDs, 0x1ea1001e to 0x1ea10020, in the order horizontal spacing,
         * vertical spacing, max lines.
         */
        public static final int[] FlowLayout = { 0x1ea1001e, 0x1ea1001f, 0x1ea10020 };
        /**
         * Two slots: borderRadius 0x1ea10002 at 0 and type 0x1ea10003 at 1.
         */
        public static final int RoundImageView_borderRadius = 0x00000000;
        public static final int RoundImageView_type = 0x00000001;
        public static final int[] RoundImageView = { 0x1ea10002, 0x1ea10003 };
        /**
         * edge_flag (1) is listed before edge_size (0). The shadow indices 2, 3 and 4 run left,
         * right, bottom, as their Attr IDs 0x23 to 0x25 do.
         */
        public static final int SwipeBackLayout_edge_flag = 0x00000001;
        public static final int SwipeBackLayout_edge_size = 0x00000000;
        public static final int SwipeBackLayout_shadow_bottom = 0x00000004;
        public static final int SwipeBackLayout_shadow_left = 0x00000002;
        public static final int SwipeBackLayout_shadow_right = 0x00000003;
        /**
         * Five consecutive IDs, so slot n holds 0x1ea10021 + n.
         */
        public static final int[] SwipeBackLayout = { 0x1ea10021, 0x1ea10022, 0x1ea10023, 0x1ea10024, 0x1ea10025 };
        /**
         * marqueeImage is slot 3 and marqueeTextClickable slot 4, even though their names sort
         * first and last here. The slots follow the Attr values from 0x26 (interval) to 0x2a (text
         * clickable).
         */
        public static final int VerticalMarqueeView_marqueeImage = 0x00000003;
        public static final int VerticalMarqueeView_marqueeInterval = 0x00000000;
        public static final int VerticalMarqueeView_marqueeTextClickable = 0x00000004;
        public static final int VerticalMarqueeView_marqueeTextColor = 0x00000002;
        public static final int VerticalMarqueeView_marqueeTextSize = 0x00000001;
        /**
         * Five consecutive IDs, so slot n holds 0x1ea10026 + n.
         */
        public static final int[] VerticalMarqueeView = { 0x1ea10026, 0x1ea10027, 0x1ea10028, 0x1ea10029, 0x1ea1002a };
        /**
         * The vpi indices run 0 to 5, but title is 3 and tab is 4, the reverse of their name
         * order, because vpiTitlePageIndicatorStyle has the smaller Attr ID, 0x1ea1002e against
         * 0x1ea1002f.
         */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000004;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000003;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;
        /**
         * Six consecutive IDs, 0x1ea1002b to 0x1ea10030, so ViewPagerIndicator[4] is 0x1ea1002f,
         * the tab style.
         */
        public static final int[] ViewPagerIndicator = { 0x1ea1002b, 0x1ea1002c, 0x1ea1002d, 0x1ea1002e, 0x1ea1002f, 0x1ea10030 };
        /**
         * A single slot, 0, whose array holds 0x1ea10031, the highest Attr value.
         */
        public static final int homeImageRate_rate = 0x00000000;
        public static final int[] homeImageRate = { 0x1ea10031 };
    }

    // The module's callers name these same tables by other names too.
    public static class Layouts extends Layout2 {}
    /**
     * Both Layouts and layout have empty bodies, so ResourceIds.layout.chat_fragment resolves to
     * the field declared in Layout2, 0x1ea30017, just as ResourceIds.Layout2.chat_fragment does.
     * Because the value is a constant, javac writes 0x1ea30017 into the caller either way.
     */
    public static class layout extends Layout2 {}
    /**
     * StringRes, Strings and string all extend StringRes2 with empty bodies, so
     * ResourceIds.string.cancel, ResourceIds.Strings.cancel and ResourceIds.StringRes2.cancel are
     * the same field, 0x1ea60049. A field declared inside one alias would hide the inherited field
     * of that name, but only for callers going through that alias.
     */
    public static class StringRes extends StringRes2 {}
    public static class Strings extends StringRes2 {}
    public static class string extends StringRes2 {}
    /**
     * ResourceIds.color.white is Color2.white, 0x1ea80046.
     */
    public static class color extends Color2 {}
    /**
     * ResourceIds.drawable.white_add_icon is Drawable2.white_add_icon, 0x1ea200c9.
     */
    public static class drawable extends Drawable2 {}
    /**
     * Ids.circle is Id.circle, 0x1ea70000. Anim, Attr, Dimen, Style2 and Styleable have no alias
     * class here, so callers reach them only through their own names.
     */
    public static class Ids extends Id {}
}
