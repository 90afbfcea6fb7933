/*
 * Maps resource names to fixed int identifiers, grouped by kind into nested classes: drawables,
 * layouts, colors, view ids, strings, dimensions, and styleable attribute arrays with their index
 * constants. Within one kind every value shares a single upper 16-bit prefix (0x1d22 drawables,
 * 0x1d23 layouts, 0x1d24 strings, 0x1d25 dimensions, 0x1d26 colors, 0x1d27 view ids, 0x1d21
 * styleable array elements) and differs only in its low 16 bits. There are no methods and no
 * instance state; callers read the static fields directly. They reach them either through the
 * classes ending in 2 or through the alias subclasses at the bottom, which add no members and so
 * expose exactly the same constants.
 */
package com.alipay.android.phone.discovery.envelope;

/**
 * Every int field below is static final with a literal initializer, which makes it a compile-time
 * constant. The Java compiler copies the literal into each class that reads it, so a changed value
 * reaches a caller only after that caller is recompiled. The same property lets these fields serve
 * as case labels in a switch, where two fields with equal values in one switch would fail to
 * compile. Nothing here needs an instance of the outer class, because all nested classes are
 * static.
 */
public final class ResourceIds {

    /**
     * Holds 110 drawable constants whose low 16 bits run from 0x0000 to 0x006d, rising by exactly
     * one per declaration in the order shown, which is also alphabetical by name. Values are plain
     * literals, not computed, so inserting a new name in the middle renumbers nothing by itself;
     * keeping every value distinct is left to whoever edits the list. The class is not final
     * because the drawable and DrawableRes aliases at the bottom extend it to inherit these
     * fields.
     */
    public static class DrawableRes2 {
        /**
         * First entry, low part 0x0000; each later low part equals the entry's zero-based position
         * here, e.g. ar_input_bg_press is the fifth entry and carries 0x0004.
         */
        public static final int add = 0x1d220000;
        public static final int ar_form_bg = 0x1d220001;
        public static final int ar_input_bg = 0x1d220002;
        public static final int ar_input_bg_normal = 0x1d220003;
        public static final int ar_input_bg_press = 0x1d220004;
        public static final int arrow_down = 0x1d220005;
        public static final int back_transparent = 0x1d220006;
        public static final int bg_bubble_new = 0x1d220007;
        public static final int bg_button_preview_use = 0x1d220008;
        public static final int bg_coupon_ar_titlebar = 0x1d220009;
        public static final int bg_coupon_template_titlebar = 0x1d22000a;
        public static final int bg_crowd_send_share = 0x1d22000b;
        public static final int bg_edit_text_solitaire = 0x1d22000c;
        public static final int bg_edit_text_solitaire_click = 0x1d22000d;
        public static final int bg_edit_text_solitaire_normal = 0x1d22000e;
        public static final int bg_form_item = 0x1d22000f;
        public static final int bg_input_box = 0x1d220010;
        public static final int bg_label_item_selected = 0x1d220011;
        public static final int bg_label_item_unselected = 0x1d220012;
        public static final int bg_remark_input_box_commit = 0x1d220013;
        public static final int bg_remark_input_box_edit_text = 0x1d220014;
        public static final int bg_template_avatar = 0x1d220015;
        public static final int bg_template_list_item = 0x1d220016;
        public static final int bg_template_name = 0x1d220017;
        public static final int bg_template_preview = 0x1d220018;
        public static final int bg_transparent_selector = 0x1d220019;
        public static final int btn_guess_divider_normal = 0x1d22001a;
        public static final int btn_guess_divider_pressed = 0x1d22001b;
        public static final int btn_guess_divider_selector = 0x1d22001c;
        public static final int btn_open = 0x1d22001d;
        public static final int btn_open_press = 0x1d22001e;
        public static final int btn_red_bg_disabled = 0x1d22001f;
        public static final int btn_red_bg_normal = 0x1d220020;
        public static final int btn_red_bg_pressed = 0x1d220021;
        public static final int btn_red_bg_selector = 0x1d220022;
        /**
         * Three yellow round button states sit at consecutive low parts 0x23, 0x24 and 0x25, just
         * ahead of the plain yellow button set at 0x26 to 0x29.
         */
        public static final int btn_yellow_23dp_round_disabled = 0x1d220023;
        public static final int btn_yellow_23dp_round_normal = 0x1d220024;
        public static final int btn_yellow_23dp_round_pressed = 0x1d220025;
        public static final int btn_yellow_disabled = 0x1d220026;
        public static final int btn_yellow_normal = 0x1d220027;
        public static final int btn_yellow_pressed = 0x1d220028;
        public static final int btn_yellow_selector = 0x1d220029;
        public static final int check_ok = 0x1d22002a;
        public static final int check_ok_template = 0x1d22002b;
        public static final int code_edit_handle = 0x1d22002c;
        public static final int code_hor_line = 0x1d22002d;
        public static final int code_pre_create_bgtop = 0x1d22002e;
        public static final int code_pre_edittext_bg = 0x1d22002f;
        public static final int code_vor_line = 0x1d220030;
        public static final int coupon_chai_bg_bottom = 0x1d220031;
        public static final int coupon_chai_template = 0x1d220032;
        public static final int coupon_cover_top = 0x1d220033;
        public static final int coupon_crowd_best = 0x1d220034;
        public static final int coupon_empty = 0x1d220035;
        public static final int coupon_header = 0x1d220036;
        public static final int default_user_avatar_big = 0x1d220037;
        public static final int dingding = 0x1d220038;
        public static final int dingding_notify_bg = 0x1d220039;
        public static final int dingding_notify_btn_bg = 0x1d22003a;
        public static final int guess_cursor_drawable = 0x1d22003b;
        public static final int guess_paint_failed = 0x1d22003c;
        public static final int home_entry_flag = 0x1d22003d;
        public static final int home_top_icon = 0x1d22003e;
        public static final int hor_bordor_repeat = 0x1d22003f;
        public static final int ic_crowd_ar = 0x1d220040;
        public static final int ic_crowd_pin = 0x1d220041;
        public static final int list_divider_crowd_detail = 0x1d220042;
        public static final int list_item_coupon_form_template_frame = 0x1d220043;
        public static final int list_item_selector = 0x1d220044;
        public static final int merchant_ad_normal = 0x1d220045;
        public static final int merchant_ad_pressed = 0x1d220046;
        public static final int merchant_receive_ad_bg = 0x1d220047;
        public static final int merchant_send_ad = 0x1d220048;
        public static final int merchant_send_ad_small = 0x1d220049;
        /**
         * open_1 through open_8 hold eight consecutive values, 0x1d22004a to 0x1d220051, so open_1
         * + 7 equals open_8; that arithmetic holds only while all eight keep these literals.
         */
        public static final int open_1 = 0x1d22004a;
        public static final int open_2 = 0x1d22004b;
        public static final int open_3 = 0x1d22004c;
        public static final int open_4 = 0x1d22004d;
        public static final int open_5 = 0x1d22004e;
        public static final int open_6 = 0x1d22004f;
        public static final int open_7 = 0x1d220050;
        public static final int open_8 = 0x1d220051;
        /**
         * Low part 0x52 follows directly after open_8 at 0x51, since names are numbered in
         * alphabetical order and open_animlist sorts after open_8.
         */
        public static final int open_animlist = 0x1d220052;
        public static final int open_red_farme = 0x1d220053;
        public static final int open_red_frame_kai = 0x1d220054;
        public static final int pressable_white_btn_bg = 0x1d220055;
        public static final int progress_pay_front = 0x1d220056;
        public static final int progress_pay_front_bg = 0x1d220057;
        public static final int random = 0x1d220058;
        public static final int recieve_button = 0x1d220059;
        public static final int red_press_text_drawble = 0x1d22005a;
        public static final int selectable_border_bg = 0x1d22005b;
        public static final int send_select_ar_bg = 0x1d22005c;
        public static final int send_select_ar_bg_check = 0x1d22005d;
        public static final int send_select_ar_bg_normal = 0x1d22005e;
        public static final int send_select_bg = 0x1d22005f;
        public static final int send_select_bg_check = 0x1d220060;
        public static final int share_dialog_icon = 0x1d220061;
        public static final int sns_coupon_bg = 0x1d220062;
        public static final int sns_coupon_detail_action = 0x1d220063;
        public static final int sns_template_icon_arrow = 0x1d220064;
        public static final int sns_text_rounded_bg = 0x1d220065;
        public static final int switch_tab_text = 0x1d220066;
        public static final int template_bg = 0x1d220067;
        public static final int template_default = 0x1d220068;
        public static final int template_more_arrow = 0x1d220069;
        public static final int vor_bordor_repeat = 0x1d22006a;
        public static final int weixin = 0x1d22006b;
        public static final int weixin_circle = 0x1d22006c;
        /**
         * Last and highest drawable value, low part 0x006d, which is 109, so the class spans
         * exactly 110 values for its 110 fields.
         */
        public static final int zhi_envelope = 0x1d22006d;
    }

    /**
     * Holds 77 layout constants with low parts from 0x0000 to 0x004c, again rising by one per
     * declaration in alphabetical order, so a layout's low part is its zero-based position in this
     * list. Not final, so the layout and ResLayout aliases can inherit it.
     */
    public static class LayoutRes2 {
        /**
         * Lowest layout value, 0x1d230000; together with activity_code_pre_create at 0x1d230001 it
         * shows the one-step spacing that continues to the end of the list.
         */
        public static final int activity_base = 0x1d230000;
        public static final int activity_code_pre_create = 0x1d230001;
        public static final int activity_dingding_notify = 0x1d230002;
        public static final int activity_home = 0x1d230003;
        public static final int activity_real_name_certify = 0x1d230004;
        public static final int activity_receive_ar_coupon = 0x1d230005;
        public static final int activity_send_entry = 0x1d230006;
        public static final int activity_sns_coupon_detail = 0x1d230007;
        public static final int activity_template_list = 0x1d230008;
        public static final int activity_template_preview = 0x1d230009;
        public static final int activity_universal_send = 0x1d23000a;
        public static final int bind_phone_fragment = 0x1d23000b;
        public static final int coupon_detail_head = 0x1d23000c;
        public static final int coupon_detail_head_creator = 0x1d23000d;
        public static final int coupon_send_detail_head = 0x1d23000e;
        public static final int crowd_detail_flow_info_user_name = 0x1d23000f;
        public static final int crowd_envelope_detail = 0x1d230010;
        public static final int crowd_envelope_detail_footer = 0x1d230011;
        public static final int crowd_envelope_detail_item = 0x1d230012;
        public static final int crowd_received_detail_header = 0x1d230013;
        public static final int default_load_more = 0x1d230014;
        public static final int default_no_more = 0x1d230015;
        public static final int detail_head_view = 0x1d230016;
        public static final int dialog_code_share = 0x1d230017;
        public static final int dialog_crowd_send_share = 0x1d230018;
        public static final int flow_tip_view = 0x1d230019;
        public static final int fragment_common_coupon = 0x1d23001a;
        public static final int fragment_common_coupon_template = 0x1d23001b;
        /**
         * Alphabetical numbering gives fragment_common_coupon_template 0x1a and this longer name
         * 0x1c, with fragment_coupon_remark at 0x1d right after it.
         */
        public static final int fragment_common_coupon_template_first = 0x1d23001c;
        public static final int fragment_coupon_remark = 0x1d23001d;
        public static final int fragment_home = 0x1d23001e;
        public static final int fragment_host = 0x1d23001f;
        public static final int fragment_host_flow_tip = 0x1d230020;
        public static final int fragment_universal_send = 0x1d230021;
        public static final int fragment_universal_send_template_shortcut = 0x1d230022;
        public static final int from_switch_item = 0x1d230023;
        public static final int guess_code_load_faild = 0x1d230024;
        public static final int guess_detail_flow_tip_viewstub = 0x1d230025;
        public static final int guess_edit_code_image = 0x1d230026;
        public static final int guess_load_code_image = 0x1d230027;
        public static final int hoem_entry = 0x1d230028;
        public static final int home_entry = 0x1d230029;
        public static final int input_box = 0x1d23002a;
        public static final int label_template_item = 0x1d23002b;
        public static final int list_coupon_header = 0x1d23002c;
        public static final int list_item_jili = 0x1d23002d;
        public static final int list_item_send_form_template_promotion = 0x1d23002e;
        public static final int list_item_template_label = 0x1d23002f;
        public static final int merchant_detail_error_page = 0x1d230030;
        public static final int merchant_received_detail_header = 0x1d230031;
        public static final int mine_coupon_item = 0x1d230032;
        public static final int mine_coupon_list_fragment = 0x1d230033;
        public static final int mine_list_activity = 0x1d230034;
        public static final int new_template_combination_view = 0x1d230035;
        public static final int preview_chai = 0x1d230036;
        public static final int preview_detail = 0x1d230037;
        public static final int preview_recieved_detail = 0x1d230038;
        public static final int real_input_box = 0x1d230039;
        public static final int real_name_certify = 0x1d23003a;
        public static final int real_name_certifying = 0x1d23003b;
        public static final int recommend_template_item = 0x1d23003c;
        public static final int red_envelope_cash_no_auth = 0x1d23003d;
        public static final int screen_action_sheet = 0x1d23003e;
        public static final int screen_action_sheet_button = 0x1d23003f;
        public static final int switch_tab = 0x1d230040;
        public static final int temp_table_view = 0x1d230041;
        public static final int template_combination_view = 0x1d230042;
        public static final int template_list_label_list_rv = 0x1d230043;
        public static final int template_list_recommend_lv = 0x1d230044;
        public static final int template_load_more = 0x1d230045;
        public static final int template_no_more = 0x1d230046;
        public static final int template_view = 0x1d230047;
        public static final int thank_edittext = 0x1d230048;
        public static final int view_coupon_checkbox = 0x1d230049;
        public static final int viewstub_sns_coupon_ar = 0x1d23004a;
        public static final int viewstub_sns_coupon_normal = 0x1d23004b;
        /**
         * Last layout value, low part 0x004c, which is 76, so the 77 fields cover 0x0000 to
         * 0x004c.
         */
        public static final int viewstub_sns_coupon_template = 0x1d23004c;
    }

    /**
     * Holds 71 color constants in two numbered runs: 61 entries from ar_text at 0x0000 to
     * yellow_text at 0x003c, counted in name order, and a second run of ten from 0x003d to 0x0046.
     * The second run's ten entries are ar_select_item_text, btn_guess_text_selector,
     * btn_red_text_selector, btn_yellow_text_selector, code_edit_sure_text_color,
     * code_edit_text_color, mine_swith_tab_text_color, red_pressable_text, share_dingding_text and
     * titlebar_generic_button, numbered in name order among themselves. Because the declarations
     * are alphabetical across both runs, value order here does not follow line order.
     */
    public static class ColorRes2 {
        /**
         * First entry of the second run, 0x3d, though it is declared before ar_text at 0x00;
         * sorting these fields by value would move it below yellow_text.
         */
        public static final int ar_select_item_text = 0x1d26003d;
        /**
         * Start of the first run at low part 0x0000; ar_text_hint continues it at 0x0001.
         */
        public static final int ar_text = 0x1d260000;
        public static final int ar_text_hint = 0x1d260001;
        public static final int bg_action_bar = 0x1d260002;
        public static final int bg_action_bar_alpha = 0x1d260003;
        public static final int bg_action_left_divider = 0x1d260004;
        public static final int bg_app = 0x1d260005;
        public static final int bg_preview_action_bar = 0x1d260006;
        public static final int bg_receive_coupon = 0x1d260007;
        public static final int black = 0x1d260008;
        public static final int black_40 = 0x1d260009;
        public static final int btn_blue_pressed = 0x1d26000a;
        public static final int btn_green_bg_disabled = 0x1d26000b;
        public static final int btn_green_bg_normal = 0x1d26000c;
        public static final int btn_green_bg_pressed = 0x1d26000d;
        /**
         * Second-run entry 0x3e, placed alphabetically among first-run values;
         * btn_guess_text_selector is not numbered between btn_green_bg_pressed at 0x0d and
         * btn_red_bg_disabled at 0x0e.
         */
        public static final int btn_guess_text_selector = 0x1d26003e;
        /**
         * Shares its name with DrawableRes2.btn_red_bg_disabled, which is 0x1d22001f, yet this one
         * is 0x1d26000e; the enclosing class, not the field name, picks the resource, so switching
         * from ColorRes2 to DrawableRes2 with the same name changes the value.
         */
        public static final int btn_red_bg_disabled = 0x1d26000e;
        public static final int btn_red_bg_normal = 0x1d26000f;
        public static final int btn_red_bg_pressed = 0x1d260010;
        public static final int btn_red_normal = 0x1d260011;
        public static final int btn_red_pressed = 0x1d260012;
        public static final int btn_red_text_disabled = 0x1d260013;
        public static final int btn_red_text_normal = 0x1d260014;
        public static final int btn_red_text_selector = 0x1d26003f;
        public static final int btn_yellow_bg_disabled = 0x1d260015;
        public static final int btn_yellow_bg_normal = 0x1d260016;
        public static final int btn_yellow_bg_pressed = 0x1d260017;
        /**
         * Another name shared with DrawableRes2, where btn_yellow_disabled is 0x1d220026; here it
         * is 0x1d260018.
         */
        public static final int btn_yellow_disabled = 0x1d260018;
        public static final int btn_yellow_normal = 0x1d260019;
        public static final int btn_yellow_pressed = 0x1d26001a;
        public static final int btn_yellow_text_disabled = 0x1d26001b;
        public static final int btn_yellow_text_normal = 0x1d26001c;
        public static final int btn_yellow_text_pressed = 0x1d26001d;
        /**
         * Second-run entry 0x40, the fourth of the ten, coming after btn_guess_text_selector at
         * 0x3e and btn_red_text_selector at 0x3f.
         */
        public static final int btn_yellow_text_selector = 0x1d260040;
        public static final int card_bottom_text_color = 0x1d26001e;
        public static final int code_edit_border_color = 0x1d26001f;
        public static final int code_edit_sure_text_color = 0x1d260041;
        public static final int code_edit_text_color = 0x1d260042;
        public static final int divider = 0x1d260020;
        public static final int divider_action_bar = 0x1d260021;
        public static final int get_envelop_bg = 0x1d260022;
        public static final int header_amount = 0x1d260023;
        public static final int home_item_bg = 0x1d260024;
        public static final int input_divider = 0x1d260025;
        public static final int input_hint = 0x1d260026;
        public static final int item_press = 0x1d260027;
        public static final int mine_switch_tab_text_color_click = 0x1d260028;
        public static final int mine_switch_tab_text_color_default = 0x1d260029;
        /**
         * Second-run entry 0x43, while the similarly named fields just above it,
         * mine_switch_tab_text_color_click and mine_switch_tab_text_color_default, belong to the
         * first run at 0x28 and 0x29.
         */
        public static final int mine_swith_tab_text_color = 0x1d260043;
        public static final int red_pressable_text = 0x1d260044;
        public static final int self_item_bg = 0x1d26002a;
        public static final int send_form_target = 0x1d26002b;
        public static final int send_form_template_name = 0x1d26002c;
        public static final int send_form_template_name_white = 0x1d26002d;
        public static final int send_top_bg = 0x1d26002e;
        public static final int share_dingding_text = 0x1d260045;
        public static final int template_creator_remark = 0x1d26002f;
        public static final int template_list_label_selected = 0x1d260030;
        public static final int template_list_label_unselected = 0x1d260031;
        public static final int template_list_name = 0x1d260032;
        public static final int template_preview_bg = 0x1d260033;
        public static final int text_color = 0x1d260034;
        public static final int text_color_gray = 0x1d260035;
        public static final int text_color_highlight = 0x1d260036;
        public static final int title_remark = 0x1d260037;
        /**
         * Highest color value, low part 0x46, closing the second run; the class spans 0x00 to
         * 0x46, which is 71 values for 71 fields.
         */
        public static final int titlebar_generic_button = 0x1d260046;
        public static final int titlebar_text = 0x1d260038;
        public static final int transparent = 0x1d260039;
        public static final int transparent_bg = 0x1d26003a;
        public static final int white = 0x1d26003b;
        /**
         * Last entry of the first run at 0x3c; any new color needs a low part outside 0x00 to 0x46
         * to stay distinct from every value in this class.
         */
        public static final int yellow_text = 0x1d26003c;
    }

    /**
     * Holds 282 view id constants declared alphabetically, but their low parts follow a different
     * order, from 0x0000 (rectangle) up to 0x0119 (sns_coupon_template_detail_desc). That range
     * spans exactly 282 values. Neighbours in this list are therefore rarely neighbours in value,
     * so finding an id by its number means searching the whole class. Inherited unchanged by the
     * IdRes, id and ResId aliases.
     */
    public static class IdRes2 {
        /**
         * An early alphabetical name with a mid-range value, 0x1e, while action_chai on the next
         * line is 0x114, near the top of the range.
         */
        public static final int action = 0x1d27001e;
        public static final int action_chai = 0x1d270114;
        public static final int action_sheet_content = 0x1d2700ff;
        public static final int ad_text = 0x1d27003b;
        public static final int add_icon = 0x1d270041;
        public static final int add_to_home_space_holder = 0x1d270095;
        /**
         * area1, title1, subtitle1, area2, title2 and subtitle2 take the consecutive values 0x21
         * to 0x26 in exactly that order, e.g. title1 is 0x22 and area2 is 0x24, though
         * alphabetical declaration scatters them across this list.
         */
        public static final int area1 = 0x1d270021;
        public static final int area2 = 0x1d270024;
        public static final int avatar = 0x1d270057;
        public static final int base_container = 0x1d270009;
        public static final int base_title = 0x1d27000d;
        public static final int bind_now = 0x1d270035;
        public static final int blank_shader = 0x1d270099;
        public static final int bottom = 0x1d270006;
        public static final int bottom_desc = 0x1d27004f;
        public static final int bottom_image_view = 0x1d27009c;
        public static final int bottom_layout = 0x1d2700b3;
        public static final int bottom_line = 0x1d2700bb;
        public static final int btn_left = 0x1d2700c5;
        public static final int btn_left_text = 0x1d2700c6;
        public static final int btn_linear = 0x1d2700c4;
        public static final int btn_ok = 0x1d2700fb;
        public static final int btn_try_again = 0x1d270010;
        public static final int btn_use_template = 0x1d270031;
        public static final int button_right_icon = 0x1d2700cc;
        public static final int button_text = 0x1d2700cb;
        public static final int call_friends_image = 0x1d2700c2;
        public static final int call_friends_image_container = 0x1d2700c1;
        public static final int call_friends_text = 0x1d2700c3;
        public static final int chai = 0x1d270113;
        public static final int change_to_hanzi_link = 0x1d27001c;
        public static final int change_to_number_link = 0x1d27001b;
        public static final int chk_add_timeline = 0x1d270088;
        public static final int chk_box = 0x1d27010c;
        public static final int circle = 0x1d270001;
        /**
         * The same name in StringRes2 is 0x1d240021; this view id is 0x1d27006d, so the two never
         * compare equal even though both are called close.
         */
        public static final int close = 0x1d27006d;
        public static final int code_background = 0x1d270012;
        public static final int code_edit_cancel = 0x1d2700b4;
        public static final int code_edit_handle = 0x1d2700bf;
        public static final int code_edit_re_choose = 0x1d2700b5;
        public static final int code_edit_sure = 0x1d2700b6;
        public static final int code_input_divider = 0x1d270091;
        public static final int code_label = 0x1d27001d;
        public static final int code_mask = 0x1d2700be;
        public static final int code_mask_inner_bordor = 0x1d2700b9;
        public static final int code_mask_layout = 0x1d2700b8;
        public static final int code_pre_create_bottom = 0x1d270014;
        public static final int code_pre_create_hanzi_panel = 0x1d270015;
        public static final int code_pre_create_number_panel = 0x1d270018;
        public static final int code_share_by_hanzi = 0x1d27006f;
        public static final int code_share_by_num = 0x1d27006e;
        public static final int confirm_btn = 0x1d2700f4;
        public static final int container = 0x1d27000f;
        public static final int content = 0x1d27000c;
        public static final int content_title_tv = 0x1d2700f2;
        /**
         * Java names are case sensitive, so this field is reached only as corner_image_View, with
         * that exact capital V.
         */
        public static final int corner_image_View = 0x1d27010b;
        public static final int coupon = 0x1d2700d9;
        public static final int couponName = 0x1d2700da;
        public static final int coupon_action = 0x1d27004e;
        public static final int coupon_amount = 0x1d27003a;
        public static final int coupon_amount_container = 0x1d270037;
        public static final int coupon_amount_detail = 0x1d270039;
        public static final int coupon_amount_title = 0x1d270038;
        public static final int coupon_chai_background = 0x1d27010f;
        public static final int coupon_chai_close = 0x1d270110;
        public static final int coupon_container = 0x1d270007;
        public static final int coupon_count = 0x1d27009f;
        public static final int coupon_crowd_no = 0x1d270050;
        public static final int coupon_desc = 0x1d27003d;
        public static final int coupon_detail_footer_action = 0x1d270053;
        public static final int coupon_detail_text_primary = 0x1d27003e;
        public static final int coupon_detail_text_secondary = 0x1d27003f;
        public static final int coupon_duration_hint = 0x1d2700a8;
        public static final int coupon_entries = 0x1d27008e;
        public static final int coupon_fee = 0x1d2700a5;
        public static final int coupon_footer_desc = 0x1d270054;
        public static final int coupon_promo = 0x1d270094;
        public static final int coupon_remark = 0x1d270051;
        public static final int coupon_send = 0x1d2700a6;
        public static final int coupon_template = 0x1d2700a0;
        public static final int coupon_template_chai_close = 0x1d270116;
        public static final int coupon_template_detail_bottom = 0x1d27007e;
        public static final int coupon_template_detail_top = 0x1d270013;
        public static final int coupon_template_info = 0x1d27007a;
        public static final int coupon_unit = 0x1d27006a;
        public static final int creator_avatar = 0x1d270040;
        public static final int creator_remark = 0x1d270043;
        public static final int creator_username = 0x1d270042;
        public static final int crowd_desc = 0x1d27009e;
        public static final int crowd_no = 0x1d270055;
        public static final int crowd_receive_thanks = 0x1d27005f;
        public static final int crowd_receive_thanks_wrapper = 0x1d27005e;
        public static final int crowd_share_btn = 0x1d27004d;
        public static final int crowd_share_send_to_alipay = 0x1d270070;
        public static final int crowd_share_send_to_wechat = 0x1d270071;
        public static final int dataZone = 0x1d2700d8;
        public static final int deep = 0x1d270002;
        public static final int desc_tv = 0x1d2700f3;
        /**
         * IdRes2.divider is 0x1d27006b, ColorRes2.divider is 0x1d260020; the name alone does not
         * say which is meant.
         */
        public static final int divider = 0x1d27006b;
        public static final int edit = 0x1d2700ce;
        public static final int empty = 0x1d270048;
        public static final int envelope_cash = 0x1d2700c8;
        public static final int error = 0x1d27000b;
        public static final int error_flow_tip = 0x1d2700b1;
        public static final int errorview = 0x1d2700c7;
        public static final int fake_item_img = 0x1d2700e5;
        public static final int fake_title = 0x1d270008;
        public static final int fake_title_host = 0x1d270097;
        public static final int first_button = 0x1d270100;
        public static final int first_coupon_remark = 0x1d270083;
        public static final int first_fragment_container = 0x1d270077;
        public static final int fl_label_template_list = 0x1d27002d;
        public static final int fl_more_detail = 0x1d270081;
        public static final int fl_red_bg = 0x1d270079;
        public static final int flow_info_best = 0x1d27004a;
        public static final int flow_info_user_name = 0x1d270049;
        public static final int flow_tip = 0x1d27009b;
        public static final int flow_tip_view = 0x1d27009a;
        public static final int foreground = 0x1d2700ca;
        public static final int form_container = 0x1d270033;
        public static final int fragment_content = 0x1d270020;
        public static final int fragment_placeholder = 0x1d270098;
        public static final int fragment_placeholder_parent = 0x1d270096;
        public static final int fragments = 0x1d2700e2;
        public static final int front_container = 0x1d2700b7;
        public static final int gap = 0x1d2700d6;
        public static final int gv_label_template_list = 0x1d27002e;
        public static final int hanzi_code_commit = 0x1d270017;
        public static final int hanzi_code_edit = 0x1d270016;
        public static final int head_color = 0x1d270034;
        public static final int header = 0x1d2700f1;
        public static final int hint = 0x1d270003;
        public static final int hint_tv = 0x1d2700fd;
        public static final int home = 0x1d27001f;
        public static final int home_content = 0x1d27008a;
        public static final int home_entry_button = 0x1d2700c9;
        public static final int horizontal_list = 0x1d270108;
        public static final int icon = 0x1d270074;
        public static final int idNo = 0x1d2700fa;
        public static final int image_load_faild_image = 0x1d2700b0;
        public static final int image_load_faild_layout = 0x1d2700af;
        public static final int image_load_faild_view_stub = 0x1d2700c0;
        public static final int image_loading_view = 0x1d270011;
        public static final int item_container = 0x1d270056;
        public static final int item_left_text = 0x1d270103;
        public static final int iv_default_home_bg = 0x1d27008c;
        public static final int iv_detail = 0x1d2700ef;
        public static final int iv_error = 0x1d2700ec;
        public static final int iv_home_bg = 0x1d27008d;
        public static final int iv_red_bg = 0x1d27007b;
        public static final int layout_change_type = 0x1d27001a;
        public static final int lbs_info = 0x1d27003c;
        public static final int left = 0x1d2700cd;
        public static final int left_first_tv = 0x1d270059;
        public static final int left_layout = 0x1d270058;
        public static final int left_line = 0x1d2700bc;
        public static final int left_second_tv = 0x1d27005a;
        public static final int line = 0x1d270052;
        public static final int list = 0x1d27004b;
        public static final int list_arrow = 0x1d270105;
        public static final int list_layout = 0x1d270102;
        public static final int list_right_text = 0x1d270104;
        public static final int ll_ar_layout = 0x1d27010e;
        public static final int ll_content = 0x1d27002c;
        public static final int ll_detail_layout = 0x1d2700f0;
        public static final int ll_fake_item = 0x1d2700e4;
        public static final int ll_footer = 0x1d27004c;
        public static final int ll_home_container = 0x1d27008b;
        public static final int ll_more_detail = 0x1d27007d;
        public static final int ll_sub_title_desc_container = 0x1d270061;
        public static final int lucky_disc = 0x1d2700d5;
        public static final int lucky_no = 0x1d2700d4;
        public static final int lv_template_shortcut = 0x1d2700e6;
        /**
         * middle is 0x05, between top at 0x04 and bottom at 0x06, part of the run that rectangle
         * opens at 0x00.
         */
        public static final int middle = 0x1d270005;
        public static final int middle_desc = 0x1d270047;
        public static final int middle_layout = 0x1d270046;
        public static final int mine_empty = 0x1d2700df;
        public static final int mine_progress = 0x1d2700e0;
        public static final int my_amount = 0x1d270066;
        public static final int my_avatar = 0x1d270064;
        public static final int my_remark = 0x1d270063;
        public static final int my_remark_right = 0x1d270065;
        public static final int my_remark_text = 0x1d270069;
        public static final int my_remark_username = 0x1d270080;
        public static final int my_time = 0x1d270067;
        public static final int my_username = 0x1d270068;
        public static final int nickname = 0x1d2700d3;
        public static final int notice = 0x1d270044;
        public static final int notice_text = 0x1d270045;
        public static final int number_code_button = 0x1d270019;
        public static final int overseas_entry = 0x1d2700fc;
        public static final int passcode_tip = 0x1d2700a7;
        public static final int price = 0x1d2700dc;
        public static final int progress = 0x1d27000a;
        public static final int promotion_container = 0x1d27010a;
        public static final int realName = 0x1d2700f9;
        public static final int receive_crowd_no = 0x1d27002b;
        public static final int recommend_list_title = 0x1d270107;
        /**
         * Lowest view id, 0x1d270000, followed in value by circle 0x01, deep 0x02, hint 0x03, top
         * 0x04, middle 0x05 and bottom 0x06.
         */
        public static final int rectangle = 0x1d270000;
        public static final int refresh = 0x1d2700de;
        public static final int remark_box = 0x1d270084;
        public static final int remark_click_box = 0x1d270089;
        public static final int remark_input_box = 0x1d270085;
        public static final int remark_input_box_commit = 0x1d270087;
        public static final int remark_input_box_edit_text = 0x1d270086;
        public static final int result_container = 0x1d2700b2;
        /**
         * right is 0x0cf and left is 0x0cd, with edit at 0x0ce between them; left_layout and
         * right_layout are far away at 0x058 and 0x05b.
         */
        public static final int right = 0x1d2700cf;
        public static final int right_first_tv = 0x1d27005c;
        public static final int right_layout = 0x1d27005b;
        public static final int right_line = 0x1d2700bd;
        public static final int right_second_tv = 0x1d27005d;
        public static final int rl_content = 0x1d2700e7;
        public static final int rl_error = 0x1d2700eb;
        public static final int rl_loading = 0x1d2700ea;
        public static final int rl_target_info = 0x1d2700a9;
        public static final int rv_label_list = 0x1d270106;
        public static final int scroll_wrapper = 0x1d27002f;
        public static final int second_button = 0x1d270101;
        public static final int second_fragment_container = 0x1d270075;
        public static final int select_all = 0x1d2700a3;
        public static final int select_entry = 0x1d2700a2;
        public static final int select_friend = 0x1d2700a4;
        public static final int selection_hint = 0x1d2700ae;
        public static final int send_remark = 0x1d27007f;
        public static final int send_remark_text = 0x1d270060;
        public static final int shade = 0x1d270076;
        public static final int share_to_dingding = 0x1d270072;
        public static final int share_to_zhi_token = 0x1d270073;
        public static final int sheet_container = 0x1d2700fe;
        public static final int sns_coupon_detail_action = 0x1d270112;
        public static final int sns_coupon_detail_desc = 0x1d270111;
        public static final int sns_coupon_look_friend_lucky_action = 0x1d270115;
        public static final int sns_coupon_template_detail_action = 0x1d270118;
        public static final int sns_coupon_template_detail_bottom = 0x1d270117;
        /**
         * Highest view id, low part 0x0119, which is 281; together with rectangle at 0x0000 it
         * bounds all 282 fields here.
         */
        public static final int sns_coupon_template_detail_desc = 0x1d270119;
        public static final int sns_coupon_template_down = 0x1d2700e8;
        public static final int sns_coupon_template_up = 0x1d2700e9;
        public static final int solitaire_commit = 0x1d270092;
        public static final int solitaire_edit = 0x1d270090;
        public static final int solitaire_edit_container = 0x1d27008f;
        public static final int solitaire_title = 0x1d270093;
        public static final int state = 0x1d2700dd;
        public static final int sub_content_title = 0x1d2700f8;
        public static final int sub_title_desc = 0x1d270062;
        public static final int subtitle1 = 0x1d270023;
        public static final int subtitle2 = 0x1d270026;
        public static final int switch_panel = 0x1d270032;
        public static final int switcherThree = 0x1d2700e1;
        public static final int tc_template_combination = 0x1d2700a1;
        public static final int template = 0x1d270078;
        public static final int template_content_view = 0x1d270109;
        public static final int template_image_view = 0x1d2700f5;
        public static final int template_image_view_container = 0x1d2700d0;
        public static final int template_name = 0x1d2700f6;
        public static final int text = 0x1d27010d;
        public static final int thank_message = 0x1d2700ac;
        public static final int time = 0x1d2700db;
        public static final int tip_tv = 0x1d270036;
        /**
         * Like every alias constant, this one is also readable as id.title, IdRes.title and
         * ResId.title, all compiling to 0x1d27006c.
         */
        public static final int title = 0x1d27006c;
        public static final int title1 = 0x1d270022;
        public static final int title2 = 0x1d270025;
        public static final int title_bar = 0x1d27002a;
        public static final int title_text_view = 0x1d2700ad;
        public static final int titlebar = 0x1d27000e;
        public static final int top = 0x1d270004;
        public static final int top_line = 0x1d2700ba;
        public static final int tv_label = 0x1d2700d7;
        public static final int tv_more_detail = 0x1d270082;
        public static final int tv_msg1 = 0x1d2700ed;
        public static final int tv_msg2 = 0x1d2700ee;
        public static final int tv_target = 0x1d2700aa;
        public static final int tv_targetName = 0x1d2700ab;
        public static final int tv_template_entry = 0x1d2700e3;
        public static final int tv_template_name = 0x1d2700d1;
        public static final int txt_title = 0x1d2700f7;
        public static final int universal_background = 0x1d27009d;
        public static final int view_visible_template_area = 0x1d27007c;
        /**
         * viewstub_ar, viewstub_coupon and viewstub_template hold 0x27, 0x28 and 0x29, directly
         * after subtitle2 at 0x26 and directly before title_bar at 0x2a.
         */
        public static final int viewstub_ar = 0x1d270027;
        public static final int viewstub_coupon = 0x1d270028;
        public static final int viewstub_template = 0x1d270029;
        public static final int vp_preview = 0x1d270030;
        /**
         * StringRes2 also declares year, as 0x1d2400e0; this view id is 0x1d2700d2.
         */
        public static final int year = 0x1d2700d2;
    }

    /**
     * Holds 288 string constants in three numbered runs, each counted in name order. The first
     * runs from accept_friend_invite at 0x0000 to yuan at 0x00e4. The second is eleven entries
     * from alread_pay_into_account at 0x00e5 to ar_send_upload_error at 0x00ef. The third is 48
     * entries from ar_amount_disc at 0x00f0 to zhi_token_pre_content at 0x011f. Because all three
     * are interleaved alphabetically, adjacent lines can differ widely in value. Inherited by the
     * StringRes, string, Strings and ResString aliases.
     */
    public static class StringRes2 {
        /**
         * Lowest string value, 0x1d240000, opening the first run; add_bank_card follows at 0x0001.
         */
        public static final int accept_friend_invite = 0x1d240000;
        public static final int add_bank_card = 0x1d240001;
        public static final int add_bank_card_toast = 0x1d240002;
        public static final int add_friend_tips = 0x1d240003;
        public static final int add_to_friends = 0x1d240004;
        public static final int album_select = 0x1d240005;
        /**
         * Opens the second run at 0xe5; ar_amount_hint, ar_count_hint and ar_coupon_count continue
         * it at 0xe6, 0xe7 and 0xe8.
         */
        public static final int alread_pay_into_account = 0x1d2400e5;
        /**
         * Opens the third run at 0xf0, though declared between two second-run entries,
         * alread_pay_into_account at 0xe5 and ar_amount_hint at 0xe6.
         */
        public static final int ar_amount_disc = 0x1d2400f0;
        public static final int ar_amount_hint = 0x1d2400e6;
        public static final int ar_count = 0x1d2400f1;
        public static final int ar_count_hint = 0x1d2400e7;
        /**
         * A first-run value, 0x06, declared among ar_ names from the second and third runs; it
         * follows album_select at 0x05 in the first run.
         */
        public static final int ar_coupon = 0x1d240006;
        public static final int ar_coupon_count = 0x1d2400e8;
        public static final int ar_detail_pic_link = 0x1d2400f2;
        public static final int ar_input_count = 0x1d2400f3;
        public static final int ar_input_money = 0x1d2400f4;
        public static final int ar_leave_msg = 0x1d2400f5;
        public static final int ar_open_default_tips = 0x1d2400f6;
        public static final int ar_photo_preview_disc = 0x1d2400f7;
        public static final int ar_photo_save = 0x1d2400f8;
        public static final int ar_received_all = 0x1d2400f9;
        public static final int ar_received_men = 0x1d2400e9;
        public static final int ar_received_only_friend = 0x1d2400ea;
        public static final int ar_received_women = 0x1d2400eb;
        public static final int ar_remark = 0x1d2400ec;
        public static final int ar_send_title = 0x1d2400ed;
        public static final int ar_send_type_empty_tips = 0x1d2400ee;
        public static final int ar_send_upload_error = 0x1d2400ef;
        public static final int ar_toast_error_accessibility = 0x1d2400fa;
        public static final int ar_toast_error_camera_open_fail = 0x1d2400fb;
        public static final int ar_toast_error_camera_permission = 0x1d2400fc;
        public static final int ar_toast_error_not_support = 0x1d2400fd;
        public static final int ar_toast_error_template_close = 0x1d2400fe;
        public static final int ar_toast_error_template_load_fail = 0x1d2400ff;
        /**
         * Third-run values pass 0xff here: ar_toast_error_template_load_fail is 0xff and
         * ar_total_money is 0x100, so the low part needs more than eight bits from this point.
         */
        public static final int ar_total_money = 0x1d240100;
        public static final int ar_who_can_received = 0x1d240101;
        public static final int ar_yuan = 0x1d240102;
        public static final int avater_setting_without_permission = 0x1d240007;
        public static final int bainian_coupon = 0x1d240008;
        public static final int bainian_coupon_tips = 0x1d240009;
        public static final int best_lucky = 0x1d24000a;
        public static final int bind_phone = 0x1d24000b;
        public static final int bind_phone_bind_now = 0x1d24000c;
        public static final int bind_phone_content = 0x1d24000d;
        public static final int bind_phone_hint = 0x1d24000e;
        public static final int camera_disable_tips = 0x1d24000f;
        public static final int cansel = 0x1d240010;
        /**
         * Third-run entry 0x103, placed alphabetically between first-run names; ar_yuan at 0x102
         * is its predecessor in value.
         */
        public static final int cash_coupon = 0x1d240103;
        public static final int certify_immediately = 0x1d240011;
        public static final int chai_hong_bao = 0x1d240012;
        public static final int change_channel = 0x1d240013;
        public static final int change_code_bg = 0x1d240014;
        public static final int change_coupon_to_jili_tips_end = 0x1d240015;
        public static final int change_coupon_to_jili_tips_head = 0x1d240016;
        public static final int change_coupon_to_normal_tips_end = 0x1d240017;
        public static final int change_coupon_to_normal_tips_head = 0x1d240018;
        public static final int change_crowd_to_pin_type_tips_end = 0x1d240019;
        public static final int change_crowd_to_pin_type_tips_head = 0x1d24001a;
        public static final int change_crowd_type_to_normal_tips_end = 0x1d24001b;
        public static final int change_crowd_type_to_normal_tips_head = 0x1d24001c;
        public static final int check_bill_list = 0x1d24001d;
        public static final int check_friend_lucky = 0x1d24001e;
        public static final int checked = 0x1d24001f;
        public static final int china_personal_id = 0x1d240020;
        public static final int close = 0x1d240021;
        public static final int code_bottom_tip = 0x1d240104;
        public static final int code_continue_set_code = 0x1d240105;
        public static final int code_edit_re_carame = 0x1d240022;
        public static final int code_edit_re_choise = 0x1d240023;
        public static final int code_edit_sure = 0x1d240024;
        public static final int code_image_has_saved = 0x1d240025;
        public static final int code_image_has_saved_to_share = 0x1d240026;
        public static final int code_input_tips = 0x1d240027;
        public static final int code_set_code = 0x1d240106;
        public static final int code_set_hanzi = 0x1d240107;
        public static final int code_share_by_num = 0x1d240108;
        public static final int come_to_see_man = 0x1d240028;
        public static final int come_to_see_woman = 0x1d240029;
        public static final int commit_duplit = 0x1d24002a;
        public static final int common = 0x1d24002b;
        public static final int common_coupon = 0x1d24002c;
        public static final int common_coupon_tips = 0x1d24002d;
        public static final int common_send_msg_hint = 0x1d24002e;
        public static final int compelete_info = 0x1d24002f;
        public static final int compelete_info_sub_content = 0x1d240030;
        public static final int continue_send_this_coupon = 0x1d240031;
        public static final int count = 0x1d240032;
        public static final int coupon = 0x1d240033;
        public static final int coupon_count = 0x1d240034;
        public static final int coupon_detail = 0x1d240035;
        public static final int coupon_money_limit = 0x1d240036;
        public static final int coupon_range_friend = 0x1d240037;
        public static final int coupon_ready = 0x1d240038;
        public static final int coupon_theme = 0x1d240039;
        public static final int create_envelope = 0x1d24003a;
        public static final int create_order = 0x1d24003b;
        public static final int credit_pay = 0x1d24003c;
        public static final int crowd_coupon_from = 0x1d24003d;
        public static final int crowd_no = 0x1d24003e;
        public static final int crowd_real_name_auth_bottom_content = 0x1d24003f;
        public static final int crowd_real_name_auth_sub_content = 0x1d240040;
        public static final int crowd_send_detail_title = 0x1d240041;
        public static final int crowd_send_share_content = 0x1d240042;
        public static final int crowd_title = 0x1d240043;
        public static final int custom_generate_code = 0x1d240044;
        /**
         * Third-run entry 0x109 amid first-run neighbours: default_send_disc on the next line is
         * 0x45.
         */
        public static final int default_no_more = 0x1d240109;
        public static final int default_send_disc = 0x1d240045;
        public static final int default_wish_word = 0x1d240046;
        public static final int delete = 0x1d240047;
        public static final int deposit_pay = 0x1d240048;
        public static final int dingding_content = 0x1d240049;
        public static final int dingding_content_not_support = 0x1d24004a;
        public static final int dingding_notify_title = 0x1d24004b;
        public static final int displaced_tips = 0x1d24004c;
        public static final int dobe_notice = 0x1d24004d;
        public static final int dont_have_china_id = 0x1d24004e;
        public static final int draw_error = 0x1d24004f;
        public static final int empty_money = 0x1d240050;
        public static final int ensure = 0x1d240051;
        public static final int error_send_contact_empty = 0x1d240052;
        public static final int fetch_time_tips = 0x1d240053;
        public static final int form_fail_get_target_info = 0x1d24010a;
        public static final int form_passcode_default_tip = 0x1d24010b;
        public static final int form_send_to = 0x1d24010c;
        public static final int friend = 0x1d240054;
        public static final int friend_detail_tips = 0x1d240055;
        public static final int get_success = 0x1d240056;
        /**
         * Third-run entry 0x10d, between gift_cancel's neighbour get_success at 0x56 and
         * gift_cancel at 0x57 in line order.
         */
        public static final int gift_back = 0x1d24010d;
        public static final int gift_cancel = 0x1d240057;
        public static final int gift_pay_fail = 0x1d240058;
        public static final int go_give_coupon = 0x1d240059;
        public static final int greet_coupon_remark = 0x1d24005a;
        public static final int guess_input_tips = 0x1d24005b;
        public static final int hanzi_code = 0x1d24005c;
        public static final int hanzi_code_max_length_tips = 0x1d24005d;
        public static final int hanzi_code_min_length_tips = 0x1d24005e;
        public static final int help = 0x1d24005f;
        public static final int hint_blessing = 0x1d24010e;
        public static final int home_entry_disc = 0x1d240060;
        public static final int i_known = 0x1d240061;
        public static final int id_no = 0x1d240062;
        public static final int id_nomber_error_message = 0x1d240063;
        public static final int input_count = 0x1d240064;
        public static final int input_count_group = 0x1d240065;
        public static final int input_money = 0x1d240066;
        public static final int input_pwd_get_coupon = 0x1d240067;
        public static final int input_pwd_helper = 0x1d240068;
        public static final int laiwang = 0x1d240069;
        public static final int lastday = 0x1d24006a;
        public static final int leave_msg = 0x1d24006b;
        public static final int loading_recoommend_channel = 0x1d24006c;
        public static final int mine_list_intro = 0x1d24006d;
        public static final int money = 0x1d24006e;
        public static final int money_per_people = 0x1d24006f;
        public static final int more = 0x1d24010f;
        public static final int my_re = 0x1d240070;
        public static final int my_received_coupon = 0x1d240071;
        public static final int my_sended_coupon = 0x1d240072;
        public static final int name_error_message = 0x1d240073;
        public static final int network_can_not_connect = 0x1d240074;
        /**
         * Third-run entry 0x110, while network_can_not_connect just above it is first-run 0x74.
         */
        public static final int network_error = 0x1d240110;
        public static final int new_year_video_add_publicId = 0x1d240075;
        public static final int new_year_video_notice = 0x1d240076;
        public static final int new_year_video_taked = 0x1d240077;
        public static final int new_year_video_timeout_tip = 0x1d240078;
        public static final int new_year_video_use_up_tip = 0x1d240079;
        public static final int no_camera_app = 0x1d24007a;
        public static final int no_one_got_go_to_send = 0x1d24007b;
        public static final int number_code = 0x1d24007c;
        public static final int number_code_button = 0x1d24007d;
        public static final int on_deleting = 0x1d24007e;
        public static final int on_drawing = 0x1d24007f;
        public static final int on_loading = 0x1d240080;
        public static final int on_loading_bg = 0x1d240081;
        public static final int one_coupon_money = 0x1d240082;
        public static final int open_my_coupon_list = 0x1d240083;
        public static final int open_tips = 0x1d240084;
        public static final int out_date_bcz_auth = 0x1d240085;
        public static final int passcode_coupon = 0x1d240086;
        public static final int passcode_exit_prompt = 0x1d240087;
        public static final int passwd_can_not_empty = 0x1d240088;
        public static final int pay_with = 0x1d240089;
        public static final int person_count = 0x1d24008a;
        public static final int personal_coupon = 0x1d24008b;
        public static final int pin_coupon_tips = 0x1d24008c;
        public static final int please_choose_channel = 0x1d24008d;
        public static final int pre_code_create_how_use = 0x1d24008e;
        public static final int pre_max_notice = 0x1d24008f;
        public static final int pre_min_notice = 0x1d240090;
        public static final int prepare_send_to = 0x1d240091;
        public static final int qq_check_tips = 0x1d240111;
        public static final int read_pic_error = 0x1d240092;
        public static final int ready_send_to = 0x1d240093;
        public static final int real_name = 0x1d240094;
        public static final int real_name_alert_disc = 0x1d240095;
        public static final int real_name_certify_receive_tip = 0x1d240096;
        public static final int real_name_certify_send_tip = 0x1d240097;
        public static final int real_name_failed = 0x1d240098;
        public static final int real_name_hint1 = 0x1d240099;
        public static final int real_name_hint_finish_in_24_hours = 0x1d24009a;
        public static final int real_name_success = 0x1d24009b;
        public static final int real_namecertify_tips = 0x1d24009c;
        public static final int receive_detail = 0x1d24009d;
        public static final int receive_envelope_expired = 0x1d24009e;
        public static final int receive_envelope_over = 0x1d24009f;
        public static final int received_all = 0x1d2400a0;
        public static final int received_only_group = 0x1d2400a1;
        public static final int received_only_men = 0x1d2400a2;
        public static final int received_only_women = 0x1d2400a3;
        public static final int redraw_image = 0x1d2400a4;
        public static final int reveive = 0x1d2400a5;
        public static final int save_failed = 0x1d2400a6;
        public static final int save_pic_failed = 0x1d2400a7;
        public static final int save_text_error = 0x1d2400a8;
        public static final int select_from_camera = 0x1d2400a9;
        public static final int select_from_pic = 0x1d2400aa;
        public static final int select_pic = 0x1d2400ab;
        public static final int send = 0x1d2400ac;
        public static final int sendOne = 0x1d2400ad;
        public static final int send_ar_coupon = 0x1d2400ae;
        public static final int send_count_limit_least = 0x1d2400af;
        public static final int send_count_limit_most = 0x1d2400b0;
        public static final int send_coupon = 0x1d2400b1;
        public static final int send_coupon_too = 0x1d2400b2;
        public static final int send_limit = 0x1d2400b3;
        public static final int send_limit_count_end = 0x1d2400b4;
        public static final int send_limit_least = 0x1d2400b5;
        public static final int send_limit_least_end = 0x1d2400b6;
        public static final int send_limit_most = 0x1d2400b7;
        public static final int send_limit_most_f = 0x1d2400b8;
        public static final int send_success = 0x1d2400b9;
        public static final int send_to_alipay_timeline = 0x1d2400ba;
        public static final int send_to_community_together = 0x1d2400bb;
        public static final int send_to_dingding = 0x1d2400bc;
        public static final int send_to_friend = 0x1d2400bd;
        public static final int send_to_timeline_together = 0x1d2400be;
        public static final int share = 0x1d2400bf;
        public static final int share_alipay_timeline_tip = 0x1d2400c0;
        public static final int share_alipay_timeline_tips = 0x1d2400c1;
        public static final int share_faild = 0x1d2400c2;
        public static final int share_passcode = 0x1d2400c3;
        public static final int share_select_chanel_title = 0x1d2400c4;
        public static final int share_to_timeline_content = 0x1d240112;
        public static final int share_to_timeline_end = 0x1d2400c5;
        public static final int share_to_timeline_title = 0x1d2400c6;
        public static final int share_to_weixin = 0x1d2400c7;
        /**
         * Third-run entry 0x113; IdRes2 also has share_to_zhi_token at 0x1d270073.
         */
        public static final int share_to_zhi_token = 0x1d240113;
        public static final int someones_coupon = 0x1d240114;
        public static final int str_bottom_desc = 0x1d2400c8;
        public static final int system_busy_try_later = 0x1d2400c9;
        public static final int template_current_hot = 0x1d240115;
        public static final int template_list_help = 0x1d240116;
        public static final int template_no_more = 0x1d240117;
        public static final int template_on_loading = 0x1d240118;
        public static final int template_preview_desc = 0x1d240119;
        public static final int template_preview_error_1 = 0x1d24011a;
        public static final int template_preview_error_2 = 0x1d24011b;
        public static final int thank_for = 0x1d2400ca;
        public static final int thank_word_can_not_empty = 0x1d2400cb;
        public static final int to_realname_authentication = 0x1d2400cc;
        public static final int today = 0x1d2400cd;
        public static final int too_late_alread_past_due = 0x1d2400ce;
        public static final int total_max_notice = 0x1d2400cf;
        public static final int total_min_notice = 0x1d2400d0;
        public static final int total_money = 0x1d2400d1;
        public static final int try_again = 0x1d2400d2;
        public static final int uncheck = 0x1d2400d3;
        public static final int use = 0x1d2400d4;
        public static final int use_hanzi_code = 0x1d2400d5;
        public static final int use_number_code = 0x1d2400d6;
        public static final int visit_detail = 0x1d2400d7;
        public static final int weibo = 0x1d2400d8;
        public static final int weixi_check_tips = 0x1d2400d9;
        public static final int weixi_share_tips = 0x1d2400da;
        /**
         * DrawableRes2.weixin is 0x1d22006b; this string is 0x1d2400db, and IdRes2 has no field of
         * this name.
         */
        public static final int weixin = 0x1d2400db;
        public static final int who_can_received = 0x1d2400dc;
        public static final int who_can_received_coupon = 0x1d2400dd;
        public static final int wx_friend = 0x1d2400de;
        public static final int wx_friend_timeline = 0x1d2400df;
        public static final int year = 0x1d2400e0;
        public static final int you_got_a_coupon = 0x1d2400e1;
        public static final int you_got_money = 0x1d2400e2;
        public static final int you_got_normal_coupon_count = 0x1d2400e3;
        /**
         * Closes the first run at 0xe4; the next value in numeric order is alread_pay_into_account
         * at 0xe5, far up the list.
         */
        public static final int yuan = 0x1d2400e4;
        public static final int zhi_token_cancel = 0x1d24011c;
        public static final int zhi_token_generated = 0x1d24011d;
        public static final int zhi_token_ok = 0x1d24011e;
        /**
         * Highest string value, 0x11f, which is 287, so the low parts span 0x000 to 0x11f, exactly
         * 288 values for 288 fields.
         */
        public static final int zhi_token_pre_content = 0x1d24011f;
    }

    /**
     * Holds 52 dimension constants in two runs. The first has four entries, channel_disc_length at
     * 0x00 and the three home_ entries at 0x01 to 0x03. The second has 48 entries from
     * amount_detail_icon_padding at 0x04 to universal_horizontal_padding at 0x33. Unlike the other
     * value classes, this one has no 2 suffix and no alias class extends it, so its fields are
     * reached only through DimenRes.
     */
    public static class DimenRes {
        /**
         * Second run starts here at 0x04, declared before channel_disc_length even though that
         * field's value, 0x00, is lower.
         */
        public static final int amount_detail_icon_padding = 0x1d250004;
        public static final int amount_detail_icon_size = 0x1d250005;
        public static final int ar_form_input_w = 0x1d250006;
        public static final int ar_form_margin_h = 0x1d250007;
        public static final int ar_form_text_size = 0x1d250008;
        public static final int btn_green_height = 0x1d250009;
        public static final int btn_height = 0x1d25000a;
        public static final int btn_radius = 0x1d25000b;
        public static final int btn_yellow_height = 0x1d25000c;
        /**
         * Lowest dimension value, 0x1d250000, sitting alphabetically between btn_yellow_height at
         * 0x0c and code_edit_border_width at 0x0d.
         */
        public static final int channel_disc_length = 0x1d250000;
        public static final int code_edit_border_width = 0x1d25000d;
        public static final int code_edit_bottom_height = 0x1d25000e;
        public static final int code_edit_canvas_bottom_marin = 0x1d25000f;
        public static final int code_edit_canvas_left_marin = 0x1d250010;
        public static final int code_edit_canvas_right_marin = 0x1d250011;
        public static final int code_edit_canvas_top_marin = 0x1d250012;
        public static final int code_edit_handle_height_width = 0x1d250013;
        public static final int crowd_form_icon_size = 0x1d250014;
        public static final int dlg_share_entry_drawable_padding = 0x1d250015;
        public static final int dlg_share_entry_title_font_size = 0x1d250016;
        public static final int envelope_result_avatar_radius = 0x1d250017;
        public static final int envelope_result_icon_radius = 0x1d250018;
        public static final int guess_input_code_text_size = 0x1d250019;
        /**
         * home_entrys_padding_top, home_padding_top and home_top_icon_size hold 0x01, 0x02 and
         * 0x03, completing the first run, while their neighbours guess_input_code_text_size and
         * main_button_gap are 0x19 and 0x1a.
         */
        public static final int home_entrys_padding_top = 0x1d250001;
        public static final int home_padding_top = 0x1d250002;
        public static final int home_top_icon_size = 0x1d250003;
        public static final int main_button_gap = 0x1d25001a;
        public static final int main_button_height = 0x1d25001b;
        public static final int main_button_width = 0x1d25001c;
        public static final int re_entry_button_right_image_height = 0x1d25001d;
        public static final int re_send_dialog_wallet_button_margin_top = 0x1d25001e;
        public static final int re_send_dialog_wallet_button_margin_top_small = 0x1d25001f;
        public static final int re_send_fragment_small_size = 0x1d250020;
        public static final int select_entry_margin_top = 0x1d250021;
        public static final int share_content_bottom_padding = 0x1d250022;
        public static final int share_icon_size_h = 0x1d250023;
        public static final int share_icon_size_w = 0x1d250024;
        public static final int switch_tab_height = 0x1d250025;
        public static final int template_horizontal_rounded_corner = 0x1d250026;
        public static final int template_label_list_height = 0x1d250027;
        public static final int template_list_label_radius = 0x1d250028;
        public static final int template_preview_selected_height = 0x1d250029;
        public static final int template_preview_selected_width = 0x1d25002a;
        public static final int template_preview_unselected_height = 0x1d25002b;
        public static final int template_preview_unselected_width = 0x1d25002c;
        public static final int template_preview_use_btn_radius = 0x1d25002d;
        public static final int template_promo_icon_max_width = 0x1d25002e;
        public static final int template_promo_icon_min_width = 0x1d25002f;
        public static final int token_max_size = 0x1d250030;
        public static final int token_min_size = 0x1d250031;
        public static final int universal_horizontal_lv_padding = 0x1d250032;
        /**
         * Highest dimension value, 0x33, which is 51, so 0x00 to 0x33 spans exactly 52 values for
         * 52 fields.
         */
        public static final int universal_horizontal_padding = 0x1d250033;
    }

    /**
     * Pairs ten int arrays with 28 index constants. Each constant named Array_attr is a position
     * inside the array named Array: AlphaHoverViewGroup_shape = 2, for example, selects
     * AlphaHoverViewGroup[2], which is 0x1d210002. Every index is below its array's length, and
     * together the constants cover every position in every array exactly once. Changing an array's
     * length or order therefore requires changing its index constants to match, or an index would
     * name the wrong entry or fall past the end.
     */
    public static final class Styleable {
        /**
         * Index 1 picks AlphaHoverViewGroup[1] = 0x1d210001; layout is index 0 and shape index 2,
         * so indexes follow array position, not name order.
         */
        public static final int AlphaHoverViewGroup_color = 1;
        public static final int AlphaHoverViewGroup_layout = 0;
        public static final int AlphaHoverViewGroup_shape = 2;
        /**
         * Corners has a single element, so index 0 is its only valid position and selects
         * 0x1d210003.
         */
        public static final int Corners_radius = 0;
        /**
         * CouponSegmentView positions are divider 0, normal 1, focused 2, giving 0x1d210004,
         * 0x1d210005 and 0x1d210006 in that order.
         */
        public static final int CouponSegmentView_colorDivider = 0;
        public static final int CouponSegmentView_colorFocused = 2;
        public static final int CouponSegmentView_colorNormal = 1;
        public static final int DetailHeadView_style = 0;
        /**
         * The seven ResizeImageView indexes run 0 to 6 in the order bordor_color, bordor_width,
         * bordor_out_mask_color, then the four min_ paddings bottom, left, right, top.
         */
        public static final int ResizeImageView_bordor_color = 0;
        public static final int ResizeImageView_bordor_out_mask_color = 2;
        public static final int ResizeImageView_bordor_width = 1;
        public static final int ResizeImageView_min_bottom_mask_padding = 3;
        public static final int ResizeImageView_min_left_mask_padding = 4;
        public static final int ResizeImageView_min_right_mask_padding = 5;
        /**
         * Index 6 is the last valid position in the seven-element ResizeImageView array and
         * selects 0x1d21000e.
         */
        public static final int ResizeImageView_min_top_mask_padding = 6;
        /**
         * For StretchWidthRoundAngleImageView, src is index 0 (0x1d21000f) and gravity is index 1
         * (0x1d210010).
         */
        public static final int StretchWidthRoundAngleImageView_gravity = 1;
        public static final int StretchWidthRoundAngleImageView_src = 0;
        public static final int SubSwitchTab_first = 0;
        public static final int SubSwitchTab_second = 1;
        /**
         * check_box indexes 0, 1 and 2 select 0x1d210013, 0x1d210014 and 0x1d210015 for button,
         * text and textColor.
         */
        public static final int check_box_button = 0;
        public static final int check_box_text = 1;
        public static final int check_box_textColor = 2;
        /**
         * Index 2 picks input_box[2] = 0x1d210018; left 0 and right 1 come before it, and
         * isShowKeyboard at 3 is the array's last position.
         */
        public static final int input_box_hint = 2;
        public static final int input_box_isShowKeyboard = 3;
        public static final int input_box_left = 0;
        public static final int input_box_right = 1;
        /**
         * subSwitchTabTwo differs from SubSwitchTab only in its array: here left_text 0 selects
         * 0x1d21001a, whereas SubSwitchTab_first 0 selects 0x1d210011.
         */
        public static final int subSwitchTabTwo_left_text = 0;
        public static final int subSwitchTabTwo_right_text = 1;
        /**
         * Array elements rise by one across all ten arrays in declaration order, from 0x1d210000
         * here to 0x1d21001b at the end of subSwitchTabTwo, so 28 values in total match the 28
         * index constants above.
         */
        public static final int[] AlphaHoverViewGroup = {0x1d210000, 0x1d210001, 0x1d210002};
        public static final int[] Corners = {0x1d210003};
        public static final int[] CouponSegmentView = {0x1d210004, 0x1d210005, 0x1d210006};
        public static final int[] DetailHeadView = {0x1d210007};
        /**
         * Seven elements, 0x1d210008 to 0x1d21000e, which is why the ResizeImageView indexes stop
         * at 6.
         */
        public static final int[] ResizeImageView = {0x1d210008, 0x1d210009, 0x1d21000a, 0x1d21000b, 0x1d21000c, 0x1d21000d, 0x1d21000e};
        public static final int[] StretchWidthRoundAngleImageView = {0x1d21000f, 0x1d210010};
        public static final int[] SubSwitchTab = {0x1d210011, 0x1d210012};
        public static final int[] check_box = {0x1d210013, 0x1d210014, 0x1d210015};
        /**
         * Four elements, 0x1d210016 to 0x1d210019, matched by input_box indexes 0 to 3.
         */
        public static final int[] input_box = {0x1d210016, 0x1d210017, 0x1d210018, 0x1d210019};
        /**
         * Last two values, 0x1d21001a and 0x1d21001b; a new array added after this one would
         * continue from 0x1d21001c to keep the elements unique.
         */
        public static final int[] subSwitchTabTwo = {0x1d21001a, 0x1d21001b};
    }


    // The other names the bundle's classes take these types by.
    public static final class IdRes extends IdRes2 {}
    /**
     * IdRes, id and ResId all extend IdRes2 with empty bodies, so id.title, ResId.title and
     * IdRes2.title are the same constant, 0x1d27006c. A field added to IdRes2 appears under all of
     * these names at once. A field of the same name declared in an alias would hide the inherited
     * one for code that reads through that alias.
     */
    public static final class id extends IdRes2 {}
    public static final class ResId extends IdRes2 {}
    /**
     * StringRes, string, Strings and ResString share StringRes2's 288 constants unchanged;
     * string.yuan and StringRes2.yuan both compile to 0x1d2400e4.
     */
    public static final class StringRes extends StringRes2 {}
    public static final class string extends StringRes2 {}
    public static final class Strings extends StringRes2 {}
    public static final class ResString extends StringRes2 {}
    /**
     * layout and ResLayout likewise expose LayoutRes2's 77 values, so layout.activity_base is
     * 0x1d230000.
     */
    public static final class LayoutRes extends LayoutRes2 {}
    public static final class layout extends LayoutRes2 {}
    public static final class ResLayout extends LayoutRes2 {}
    /**
     * DrawableRes and drawable give DrawableRes2's 110 values two more names; colors, dimensions
     * and styleables have no such alias classes here.
     */
    public static final class DrawableRes extends DrawableRes2 {}
    public static final class drawable extends DrawableRes2 {}
}
