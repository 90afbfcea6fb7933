/*
 * Gathers int id constants into six base classes, one per kind, plus empty subclasses that expose
 * the same fields under other class names. In each base class the values share their top three
 * bytes, and their low bytes run up from 0x00 with no gap and no repeat. The third byte differs
 * between classes, so no value occurs twice across them. The aliases work only because Java lets a
 * static field be named through a subclass. Nothing holds state and no call order applies, since
 * every member is a compile-time constant.
 */
package com.alipay.mobile.group;

/**
 * Final and holding only static nested classes, so it serves as a namespace reached as
 * GroupResources.Kind.name. Each field is a static final int with a constant initializer, so the
 * Java compiler copies its value into every class that reads it. After a number here changes, a
 * caller compiled earlier keeps the old number until it is recompiled.
 */
public final class GroupResources {

	/**
	 * Fifty-two entries running from 0x2e070000 through 0x2e070033, one per line, numbered in
	 * listed order, which here is also name order. This class is not final because the aliases
	 * dimen and DimenRes2 extend it.
	 */
	public static class DimenRes {
		/**
		 * The run starts at low byte 0x00 and each later line adds one, so an entry's value is its
		 * place in the list minus one: avatar_margin, second in the list, is 0x2e070001.
		 */
		public static final int app_stage_min_height = 0x2e070000;
		public static final int avatar_margin = 0x2e070001;
		public static final int default_icon_image_height = 0x2e070002;
		public static final int detail_headers_layout_margin_left = 0x2e070003;
		public static final int dimen_list_content_paddingtop = 0x2e070004;
		public static final int dimen_list_date = 0x2e070005;
		public static final int dimen_list_margin = 0x2e070006;
		public static final int dimen_list_margin_icon = 0x2e070007;
		public static final int dimen_list_memo = 0x2e070008;
		public static final int dimen_list_name = 0x2e070009;
		/**
		 * dimen_list_padding takes 0x0a only because it sorts right after dimen_list_name (0x09).
		 * Inserting a new name mid-list and renumbering would push every later entry up by one.
		 * Callers compiled against the old numbers would still hold them inlined, so their ids
		 * would then point one entry off.
		 */
		public static final int dimen_list_padding = 0x2e07000a;
		/**
		 * emotion_default_height (0x0b) comes before its _max and _min variants because a name
		 * that is a prefix of another sorts first; the variants then take 0x0c and 0x0d in
		 * character order.
		 */
		public static final int emotion_default_height = 0x2e07000b;
		public static final int emotion_default_height_max = 0x2e07000c;
		public static final int emotion_default_height_min = 0x2e07000d;
		public static final int feed_item_avatar_height = 0x2e07000e;
		public static final int group_description_button_height = 0x2e07000f;
		public static final int group_description_button_text_size = 0x2e070010;
		public static final int group_description_radius = 0x2e070011;
		public static final int group_description_text_size = 0x2e070012;
		public static final int group_invite_add_height = 0x2e070013;
		public static final int group_invite_add_left = 0x2e070014;
		public static final int group_invite_logo_marginright = 0x2e070015;
		public static final int group_invite_view_height = 0x2e070016;
		public static final int group_title_greater_ten = 0x2e070017;
		public static final int group_title_less_ten = 0x2e070018;
		public static final int group_title_margin_bottom = 0x2e070019;
		public static final int group_title_margin_bottom_invite = 0x2e07001a;
		public static final int group_title_margin_top = 0x2e07001b;
		public static final int group_title_margin_top_invite = 0x2e07001c;
		public static final int half_avatar_margin = 0x2e07001d;
		public static final int header_divider_height_normal = 0x2e07001e;
		public static final int icon_size_normal = 0x2e07001f;
		public static final int life_cover_height = 0x2e070020;
		public static final int life_cover_height_ext = 0x2e070021;
		public static final int loading_view_height = 0x2e070022;
		public static final int main_menu_drawable_padding = 0x2e070023;
		public static final int main_menu_height = 0x2e070024;
		public static final int myjoined_card_logol = 0x2e070025;
		public static final int myjoined_card_padding_bottom = 0x2e070026;
		public static final int myjoined_card_space_height = 0x2e070027;
		public static final int myjoined_card_text = 0x2e070028;
		public static final int myjoined_card_title = 0x2e070029;
		public static final int no_groups_information_image_size = 0x2e07002a;
		public static final int no_groups_information_image_top = 0x2e07002b;
		public static final int no_groups_information_text_size = 0x2e07002c;
		public static final int no_groups_information_text_top = 0x2e07002d;
		public static final int profile_card_padding_large = 0x2e07002e;
		public static final int profile_card_padding_small = 0x2e07002f;
		public static final int share_to_groups_block_image_size = 0x2e070030;
		public static final int share_to_groups_block_image_top = 0x2e070031;
		public static final int share_to_groups_block_text_size = 0x2e070032;
		/**
		 * Last entry: low byte 0x33 is 51, so counting from zero the class holds 52 values and the
		 * first unused value is 0x2e070034.
		 */
		public static final int share_to_groups_block_text_top = 0x2e070033;
	}

	/**
	 * Fifty-two entries, 0x2e050000 through 0x2e050033, gapless in listed order. The 0x2e05 prefix
	 * appears in no other class, which keeps these values apart from the DimenRes run, whose low
	 * bytes are the same 0x00 to 0x33.
	 */
	public static class ColorRes2 {
	    public static final int button_select = 0x2e050000;
		public static final int card_list_bg = 0x2e050001;
		/**
		 * colorWhite (0x02) and white (0x32) are separate constants with separate values, so code
		 * that compares an id with one of them will not match the other.
		 */
		public static final int colorWhite = 0x2e050002;
		public static final int detail_subitem_divider = 0x2e050003;
		public static final int float_transparent = 0x2e050004;
		public static final int footer_bg = 0x2e050005;
		public static final int group_box_bg = 0x2e050006;
		public static final int group_box_bizremind_color = 0x2e050007;
		public static final int group_box_date_color = 0x2e050008;
		public static final int group_box_empty_color = 0x2e050009;
		public static final int group_box_item_name_color = 0x2e05000a;
		public static final int group_box_memo_color = 0x2e05000b;
		public static final int group_description_text_color = 0x2e05000c;
		public static final int group_detail_community_name_color = 0x2e05000d;
		public static final int group_detail_into_btn_color = 0x2e05000e;
		public static final int header_back = 0x2e05000f;
		public static final int header_divider = 0x2e050010;
		public static final int home_feed_text_pressed = 0x2e050011;
		public static final int item_norm_bg = 0x2e050012;
		public static final int item_press_bg = 0x2e050013;
		public static final int life_item_pressed = 0x2e050014;
		public static final int list_divider = 0x2e050015;
		public static final int list_item_top_bg_color = 0x2e050016;
		public static final int list_line_color = 0x2e050017;
		public static final int list_selected = 0x2e050018;
		public static final int myjoiend_card_text_color = 0x2e050019;
		public static final int myjoiend_list_serach_color = 0x2e05001a;
		public static final int myjoiend_space_color = 0x2e05001b;
		public static final int myjoined_card_title_color = 0x2e05001c;
		public static final int no_groups_information_text_color = 0x2e05001d;
		public static final int on_group_default_bg_color = 0x2e05001e;
		public static final int option_str_color = 0x2e05001f;
		public static final int option_str_pressed_color = 0x2e050020;
		public static final int profile_white_bg = 0x2e050021;
		public static final int public_home_default_click_color = 0x2e050022;
		public static final int public_home_default_divider_line_color = 0x2e050023;
		public static final int public_home_default_item_color = 0x2e050024;
		public static final int remind_message_bottom_text_loading = 0x2e050025;
		public static final int searchbar_iconView_color = 0x2e050026;
		public static final int searchbar_textview_color = 0x2e050027;
		public static final int searchbar_white_color = 0x2e050028;
		public static final int share_to_groups_block_text_color = 0x2e050029;
		/**
		 * Name order here is by character code, where upper-case letters sort before the
		 * underscore: social_searchTextColor and social_searchTextColorHT (0x2a, 0x2b) therefore
		 * come before social_search_Blue (0x2c).
		 */
		public static final int social_searchTextColor = 0x2e05002a;
		public static final int social_searchTextColorHT = 0x2e05002b;
		public static final int social_search_Blue = 0x2e05002c;
		public static final int social_search_BlueHT = 0x2e05002d;
		public static final int stick_press = 0x2e05002e;
		public static final int suspend_red_text = 0x2e05002f;
		public static final int tl_life_personal_bg = 0x2e050030;
		/**
		 * IdRes2 also declares a user_list_divider, holding 0x2e0600c7. The two share a name but
		 * not a value, so the class a caller names decides which int it gets.
		 */
		public static final int user_list_divider = 0x2e050031;
		public static final int white = 0x2e050032;
		/**
		 * The only entry out of name order: it would sort among the l names, yet it carries 0x33,
		 * the number after white's 0x32. The run stays gapless and every earlier value keeps its
		 * number.
		 */
		public static final int life_btn_text_color = 0x2e050033;
	}

	/**
	 * 118 entries, 0x2e020000 through 0x2e020075, gapless in listed order and in name order up to
	 * the final entry.
	 */
	public static class DrawableRes2 {
		/**
		 * StringRes2 also has all_apps, at 0x2e040007. Both fields end in 0x07, and only the third
		 * byte (0x02 here, 0x04 there) tells them apart, so comparing just the low bytes of these
		 * ints would confuse them.
		 */
		public static final int all_apps = 0x2e020000;
		public static final int arrow_right = 0x2e020001;
		public static final int arrowmore = 0x2e020002;
		public static final int btn_cancle_stick = 0x2e020003;
		public static final int btn_delete_layout_bg = 0x2e020004;
		public static final int btn_delete_layout_bg_press = 0x2e020005;
		public static final int btn_stick = 0x2e020006;
		public static final int camera = 0x2e020007;
		public static final int camera_press = 0x2e020008;
		public static final int camera_white = 0x2e020009;
		public static final int camera_white_press = 0x2e02000a;
		public static final int chat_img_confirm_btn_color = 0x2e02000b;
		public static final int chat_msg_inputbox_focused = 0x2e02000c;
		public static final int circle_detail_into_btn = 0x2e02000d;
		public static final int circle_gray_bg = 0x2e02000e;
		public static final int circle_rect_bg = 0x2e02000f;
		public static final int comment = 0x2e020010;
		public static final int comment_white = 0x2e020011;
		public static final int custom_dialog_bg = 0x2e020012;
		public static final int custom_dialog_button_item_selector = 0x2e020013;
		public static final int default_account_icon = 0x2e020014;
		public static final int delete_menu = 0x2e020015;
		public static final int drawable_feed_detail_list_item_selector = 0x2e020016;
		public static final int drawable_reply_btn_color = 0x2e020017;
		public static final int drop_main_menu = 0x2e020018;
		public static final int expression_normal = 0x2e020019;
		public static final int expression_pressed = 0x2e02001a;
		public static final int expression_selector = 0x2e02001b;
		public static final int float_item_bg = 0x2e02001c;
		public static final int florid_titlebar_pinned_bg = 0x2e02001d;
		public static final int forbid_comment = 0x2e02001e;
		public static final int group_bubble_bg = 0x2e02001f;
		public static final int group_default_icon = 0x2e020020;
		/**
		 * Worked example of the numbering: group_default_logo is the 34th entry, so its low byte
		 * is 33, written 0x21.
		 */
		public static final int group_default_logo = 0x2e020021;
		public static final int group_home_setting = 0x2e020022;
		public static final int group_round_btn = 0x2e020023;
		public static final int group_setting_red_btn_selector = 0x2e020024;
		public static final int group_subscribe_bg = 0x2e020025;
		public static final int group_visible_scope = 0x2e020026;
		public static final int header_fail_ignore_back = 0x2e020027;
		public static final int header_fail_retry_back = 0x2e020028;
		public static final int header_unread_back = 0x2e020029;
		public static final int header_unread_point_back = 0x2e02002a;
		public static final int home_feed_text_bg = 0x2e02002b;
		public static final int ic_default_group = 0x2e02002c;
		public static final int icon_group_manager = 0x2e02002d;
		public static final int invite_add = 0x2e02002e;
		public static final int invite_button_bg = 0x2e02002f;
		/**
		 * IdRes2 has an invite_logo_bg too, at 0x2e0600a9: same name, different class, different
		 * value.
		 */
		public static final int invite_logo_bg = 0x2e020030;
		public static final int item_bg = 0x2e020031;
		public static final int lfc_logo = 0x2e020032;
		public static final int life_end_msg_listfoot = 0x2e020033;
		public static final int life_upgrade_bg = 0x2e020034;
		public static final int list_item_selector = 0x2e020035;
		public static final int list_selector = 0x2e020036;
		public static final int main_button_color = 0x2e020037;
		public static final int main_menu_background = 0x2e020038;
		public static final int member_invite = 0x2e020039;
		public static final int message_tip_bg = 0x2e02003a;
		public static final int more_btn_selector = 0x2e02003b;
		public static final int msg_list_divider = 0x2e02003c;
		public static final int no_group_information_default = 0x2e02003d;
		public static final int not_disturb = 0x2e02003e;
		public static final int not_join_group_default = 0x2e02003f;
		public static final int option_btn_text_color_selector = 0x2e020040;
		public static final int option_home_reward = 0x2e020041;
		public static final int option_like_small = 0x2e020042;
		public static final int option_reply_small = 0x2e020043;
		public static final int option_reward_small = 0x2e020044;
		public static final int permit_comment = 0x2e020045;
		public static final int profile_admin = 0x2e020046;
		public static final int profile_button_selector = 0x2e020047;
		public static final int profile_female = 0x2e020048;
		public static final int profile_friendscard_more = 0x2e020049;
		/**
		 * profile_location here is 0x2e02004a, while IdRes2.profile_location is 0x2e0600ce.
		 */
		public static final int profile_location = 0x2e02004a;
		public static final int profile_male = 0x2e02004b;
		public static final int profile_window_shape = 0x2e02004c;
		public static final int progress_bar_webview = 0x2e02004d;
		public static final int pub_account_setting = 0x2e02004e;
		public static final int pub_image_msg_row_selector = 0x2e02004f;
		public static final int pub_pop_progress_bg = 0x2e020050;
		public static final int pub_setting_checkmark = 0x2e020051;
		public static final int pub_setting_img_selector = 0x2e020052;
		public static final int pub_setting_item_background = 0x2e020053;
		/**
		 * pub_ names sort before public_ because the underscore (0x5f) is below l (0x6c). That is
		 * why pub_setting_item_background holds 0x53 and public_home_default_item_selector holds
		 * the next number, 0x54.
		 */
		public static final int public_home_default_item_selector = 0x2e020054;
		public static final int public_search_icon = 0x2e020055;
		public static final int publish_img_selector = 0x2e020056;
		public static final int publish_img_white_selector = 0x2e020057;
		public static final int published_fail = 0x2e020058;
		public static final int published_icon = 0x2e020059;
		public static final int published_music = 0x2e02005a;
		public static final int read = 0x2e02005b;
		public static final int read_white = 0x2e02005c;
		public static final int report_menu = 0x2e02005d;
		public static final int round_corner_bg = 0x2e02005e;
		public static final int round_white_bg = 0x2e02005f;
		public static final int save_qrcode_button = 0x2e020060;
		public static final int search_title_bar_shape = 0x2e020061;
		public static final int search_title_bar_shape_other = 0x2e020062;
		public static final int selector_header = 0x2e020063;
		public static final int selector_stick_feed = 0x2e020064;
		public static final int shadow_logo = 0x2e020065;
		public static final int share = 0x2e020066;
		public static final int social_search_btn_bg_blue = 0x2e020067;
		public static final int social_search_btn_bg_blue_ht = 0x2e020068;
		public static final int social_search_button_selector_blue = 0x2e020069;
		public static final int span_str_bg = 0x2e02006a;
		public static final int stickfeed_bg = 0x2e02006b;
		public static final int wall_admin_bg = 0x2e02006c;
		public static final int wall_arrow = 0x2e02006d;
		public static final int wall_close_btn = 0x2e02006e;
		public static final int wall_horizontal_bg_admin = 0x2e02006f;
		public static final int wall_horizontal_bg_owner = 0x2e020070;
		public static final int wall_owner_bg = 0x2e020071;
		public static final int wall_setting = 0x2e020072;
		public static final int wall_shadow_vbg = 0x2e020073;
		public static final int welcome_emoji = 0x2e020074;
		/**
		 * Out of name order, as with the last color. pub_msg_row_press would sort between
		 * pub_image_msg_row_selector and pub_pop_progress_bg, but it takes 0x75, the number after
		 * welcome_emoji's 0x74, so all earlier values stay unchanged.
		 */
		public static final int pub_msg_row_press = 0x2e020075;
	}

	/**
	 * Sixty-four entries listed in no numeric order; sorted, their low bytes cover 0x00 through
	 * 0x3f once each. The numbers follow name order even though the lines do not, so a new entry's
	 * number cannot be read off its neighbours. The highest value in use is wall_user_logo_item's
	 * 0x3f.
	 */
	public static class LayoutRes2 {
		/**
		 * 0x0a because the ten activity_group_ names come first in name order and take 0x00
		 * through 0x09.
		 */
		public static final int activity_member_list = 0x2e03000a;
		public static final int item_stickfeed = 0x2e030014;
		public static final int layout_no_reply = 0x2e03002b;
		public static final int layout_social_combo_avatar = 0x2e03002c;
		public static final int layout_social_combo_avatar_stub = 0x2e03002d;
		public static final int layout_group_myjoined = 0x2e030020;
		public static final int layout_group_myjoined_item = 0x2e030021;
		/**
		 * IdRes2 also defines myjoined_list_item, at 0x2e0600bd; a layout constant and an id
		 * constant with the same name are different ints.
		 */
		public static final int myjoined_list_item = 0x2e030032;
		public static final int layout_topic_detail_header = 0x2e03002e;
		public static final int more_view = 0x2e030031;
		public static final int activity_group_setting = 0x2e030007;
		/**
		 * Same pattern: IdRes2.member_list_item is 0x2e0600b8, not this 0x2e030030.
		 */
		public static final int member_list_item = 0x2e030030;
		public static final int item_menu = 0x2e030013;
		public static final int activity_group_home = 0x2e030004;
		public static final int favorite_dialog_info_item = 0x2e03000e;
		public static final int adapter_group_box_list_item = 0x2e03000b;
		public static final int quit_community_btn = 0x2e030038;
		public static final int layout_invite_view = 0x2e030027;
		/**
		 * IdRes2.option_user_list is 0x2e0600c9; this one is 0x2e030036.
		 */
		public static final int option_user_list = 0x2e030036;
		public static final int share_to_group_without_data = 0x2e03003c;
		public static final int activity_group_wall = 0x2e030009;
		public static final int activity_group_myjoined_list = 0x2e030006;
		public static final int wall_msg_item = 0x2e03003e;
		public static final int wall_user_logo_item = 0x2e03003f;
		public static final int layout_group_stickfeeds = 0x2e030023;
		public static final int refresh_loading = 0x2e030039;
		public static final int favorite_dialog_title = 0x2e03000f;
		public static final int card_list_foot = 0x2e03000c;
		public static final int group_suspended = 0x2e030010;
		public static final int joined_search_headview = 0x2e030015;
		public static final int profile_window_layout = 0x2e030037;
		public static final int need_review_reminds = 0x2e030033;
		public static final int activity_group_menus = 0x2e030005;
		public static final int layout_group_subscribe = 0x2e030024;
		public static final int option_user_item = 0x2e030035;
		public static final int layout_group_header = 0x2e03001c;
		public static final int layout_group_title = 0x2e030025;
		public static final int layout_group_menu = 0x2e03001f;
		public static final int activity_group_feed_detail = 0x2e030003;
		public static final int remind_list_foot = 0x2e03003a;
		public static final int main_menu_item = 0x2e03002f;
		public static final int layout_feed_detail_header = 0x2e030016;
		public static final int header_pub_fail = 0x2e030011;
		public static final int header_published = 0x2e030012;
		/**
		 * Lowest value in this class, 0x00, because activity_group_box_list is first in name
		 * order.
		 */
		public static final int activity_group_box_list = 0x2e030000;
		public static final int layout_feed_detail_list_subitem_r = 0x2e030017;
		public static final int layout_feed_detail_list_subitem_rp = 0x2e030018;
		public static final int layout_list_empty = 0x2e030028;
		public static final int activity_group_topic = 0x2e030008;
		public static final int layout_group_cover = 0x2e030019;
		public static final int layout_group_dialog = 0x2e03001a;
		public static final int layout_list_has_more = 0x2e030029;
		public static final int layout_list_loading = 0x2e03002a;
		public static final int swipeback_layout = 0x2e03003d;
		public static final int layout_group_dynamic = 0x2e03001b;
		public static final int search_title_bar = 0x2e03003b;
		public static final int layout_group_qrcode = 0x2e030022;
		/**
		 * These two sort between layout_group_header (0x1c) and layout_group_menu (0x1f), since
		 * item falls after header and before menu, and 0 sorts before 1. That gives them 0x1d and
		 * 0x1e.
		 */
		public static final int layout_group_item_0_menu = 0x2e03001d;
		public static final int layout_group_item_1_menu = 0x2e03001e;
		public static final int no_groups_default_layout = 0x2e030034;
		public static final int activity_group_box_list_header = 0x2e030001;
		public static final int favorite_dialog_info = 0x2e03000d;
		public static final int layout_invite_logo = 0x2e030026;
		/**
		 * Listed last, but 0x02 in the sorted run, right after activity_group_box_list_header
		 * (0x01).
		 */
		public static final int activity_group_detail_intohome_header = 0x2e030002;
	}

	/**
	 * 231 entries whose low bytes cover 0x00 through 0xe6 once each, listed in clusters rather
	 * than by number. With no gap in the run, the first unused value is 0x2e0600e7. Taking a
	 * number from the middle would duplicate an existing one, and two case labels with the same
	 * constant in one switch are a compile error.
	 */
	public static class IdRes2 {
		/**
		 * First listed but 0x36 in the run. Lines here follow neither name nor number order, so
		 * each value must be read from its own line.
		 */
		public static final int dynamic_setting_area = 0x2e060036;
		public static final int group_account_info = 0x2e06002f;
		public static final int group_avatar = 0x2e060030;
		public static final int group_name = 0x2e060031;
		public static final int short_cut = 0x2e060032;
		/**
		 * StringRes2.account_owner is 0x2e040004; the id and string constants with this name
		 * differ in both the third byte and the low byte.
		 */
		public static final int account_owner = 0x2e060035;
		public static final int group_intro_ll = 0x2e060033;
		public static final int group_intro = 0x2e060034;
		public static final int group_guide_link = 0x2e060037;
		public static final int topic_rl = 0x2e060038;
		public static final int topic_titleBar = 0x2e060039;
		public static final int topic_listView = 0x2e06003a;
		public static final int img_shutdown = 0x2e06003d;
		public static final int text_online_users = 0x2e06003c;
		public static final int container = 0x2e06005b;
		public static final int egg_ll = 0x2e060042;
		public static final int wall_default_txt = 0x2e060041;
		public static final int containerLayout = 0x2e060047;
		public static final int option_user_list = 0x2e0600c9;
		public static final int member_list_root = 0x2e060043;
		public static final int member_list_title_bar = 0x2e060044;
		public static final int member_list_pull_refresh = 0x2e060045;
		public static final int member_list = 0x2e060046;
		public static final int titlebar = 0x2e06002d;
		public static final int joinedlist_empty_error = 0x2e06002c;
		public static final int setting_content = 0x2e06002e;
		public static final int menu_divider_line = 0x2e060068;
		public static final int view_end_text_view = 0x2e060056;
		public static final int list_empty = 0x2e0600da;
		public static final int title = 0x2e06005d;
		public static final int quit_group = 0x2e060061;
		public static final int group_suspend_prompt = 0x2e060060;
		/**
		 * view_earlier_comments also exists in StringRes2 as 0x2e0400b6; here it is 0x2e0600ad.
		 */
		public static final int view_earlier_comments = 0x2e0600ad;
		public static final int header_tips = 0x2e06006c;
		public static final int header_user_image = 0x2e06006b;
		public static final int feed_detail_list_subitem_r_avatar = 0x2e060078;
		public static final int feed_detail_list_subitem_r_image = 0x2e060077;
		public static final int reply_container = 0x2e060076;
		public static final int feed_detail_list_subitem_r_content = 0x2e06007a;
		public static final int feed_detail_list_subitem_r_date = 0x2e06007b;
		public static final int feed_detail_list_subitem_r_divider = 0x2e06007c;
		public static final int feed_detail_list_subitem_rp_image = 0x2e06007d;
		public static final int feed_detail_list_subitem_rp_container = 0x2e06007e;
		public static final int feed_detail_list_subitem_rp_divider = 0x2e06007f;
		public static final int group_cover = 0x2e060080;
		public static final int feed_detail_list_subitem_r_name = 0x2e060079;
		public static final int unread_rl = 0x2e0600c1;
		public static final int letter_or_complain = 0x2e0600d2;
		public static final int user_logo_view = 0x2e0600e5;

		/**
		 * The entries after the blank line continue the same run. red_dot_alert's 0x4a falls
		 * between icon (0x49) and content_layout (0x4b), both declared further down.
		 */
		public static final int red_dot_alert = 0x2e06004a;
		public static final int list_more_loading = 0x2e060053;
		public static final int list_more_default = 0x2e060054;
		public static final int list_end_has_no_more = 0x2e060055;
		public static final int footer_end_view_line = 0x2e060057;
		public static final int footer_end_view_line_left = 0x2e060058;
		public static final int footer_end_view_line_right = 0x2e060059;
		public static final int failed_msg = 0x2e06005a;
		public static final int content = 0x2e06005c;
		public static final int fail_tips = 0x2e060064;
		public static final int fail_button_retry = 0x2e060066;
		public static final int fail_button_ignore = 0x2e060065;
		public static final int fail_icon = 0x2e060063;
		public static final int menu_divider = 0x2e06008f;
		public static final int empty_view = 0x2e060062;
		public static final int content_view = 0x2e060069;
		public static final int menu_icon = 0x2e06006f;
		public static final int menu_name = 0x2e060070;
		public static final int card_option_view = 0x2e060075;
		public static final int published_content = 0x2e06006d;
		public static final int stickfeed_digest = 0x2e060071;
		public static final int stickfeed_divider = 0x2e060072;
		public static final int feed_detail_community_name = 0x2e060014;
		public static final int header_unread_text = 0x2e0600c2;
		public static final int feed_detail_in_btn = 0x2e060013;
		public static final int feed_detail_header_into_layout = 0x2e060012;
		public static final int friend_circle_layout = 0x2e060010;
		public static final int msg_item = 0x2e060011;
		public static final int buble_sep = 0x2e06000f;
		public static final int empty_error = 0x2e06000b;
		public static final int group_msg_layout = 0x2e06000d;
		public static final int group_box_msg = 0x2e06000e;
		/**
		 * tag_object (0x07) sits between tag_img_uri (0x06) and tag_position (0x08), which are
		 * declared much further down; adjacent numbers here do not mean adjacent lines.
		 */
		public static final int tag_object = 0x2e060007;
		public static final int group_box_search = 0x2e06000c;
		public static final int no_reply_text = 0x2e0600b0;
		public static final int progress = 0x2e0600af;
		public static final int combo_img = 0x2e0600b3;
		public static final int has_read_no = 0x2e0600b5;
		public static final int has_comment_no = 0x2e0600b6;
		public static final int topic_banner = 0x2e0600b4;
		public static final int view_earlier_progress = 0x2e0600ae;
		public static final int invite_bt = 0x2e0600ac;
		public static final int content_layout = 0x2e06004b;
		public static final int invite_logo_view = 0x2e0600aa;
		public static final int invite_logo_ll = 0x2e0600ab;
		public static final int logo_rl = 0x2e0600a8;
		public static final int bottom_divider = 0x2e060015;
		public static final int invite_logo_rl = 0x2e0600a7;
		public static final int comboImgStub = 0x2e0600b2;
		public static final int first_line = 0x2e06004c;
		public static final int second_line = 0x2e06004f;
		public static final int second_right_icons = 0x2e060051;
		public static final int group_subscribeLL = 0x2e06009e;
		public static final int group_subscribe = 0x2e06009f;
		public static final int invite_logo_bg = 0x2e0600a9;
		public static final int group_subscribeRL = 0x2e0600a1;
		public static final int group_subscribe_text = 0x2e0600a0;
		public static final int group_subscribe_title = 0x2e0600a2;
		public static final int group_subscribe_progress = 0x2e0600a3;
		public static final int group_subscribe_bt = 0x2e0600a5;
		public static final int group_title = 0x2e0600a6;
		public static final int group_subscribe_divider = 0x2e0600a4;
		/**
		 * cancel and confirm take 0x8a and 0x8b here; StringRes2 has fields of the same names at
		 * 0x2e04000a and 0x2e040010.
		 */
		public static final int cancel = 0x2e06008a;
		public static final int confirm = 0x2e06008b;
		public static final int input_tip = 0x2e060086;
		public static final int rl_input = 0x2e060085;
		public static final int et_input = 0x2e060088;
		public static final int rl_whole = 0x2e060084;
		public static final int group_join_sts_text = 0x2e060082;
		public static final int group_join_progress = 0x2e060083;
		public static final int rl_buttons = 0x2e060089;
		public static final int tv_join_tips = 0x2e060099;
		public static final int ll_name_and_icon = 0x2e060097;
		public static final int tv_name = 0x2e060094;
		public static final int title_bar = 0x2e060095;
		public static final int expire_date = 0x2e06009a;
		public static final int ll_qrcode = 0x2e060096;
		public static final int iv_qrcode = 0x2e060098;
		public static final int save_button = 0x2e06009b;
		public static final int stick_empty_view = 0x2e06009c;
		public static final int stick_list = 0x2e06009d;
		public static final int group_box_title_bar = 0x2e060009;
		public static final int group_box_list = 0x2e06000a;
		public static final int iv_icon = 0x2e060093;
		public static final int lv = 0x2e060092;
		public static final int iv_menu = 0x2e060091;
		public static final int tv_left_title = 0x2e060090;
		public static final int app_name = 0x2e06008e;
		public static final int text = 0x2e06008c;
		public static final int tv_left_count = 0x2e060087;
		public static final int myjoined_search_bar = 0x2e06002b;
		public static final int myjoined_list_title_bar = 0x2e060029;
		public static final int myjoined_list = 0x2e06002a;
		public static final int myjoined_list_avatar = 0x2e0600be;
		public static final int avatarIcon = 0x2e0600b1;
		public static final int myjoined_list_name = 0x2e0600bf;
		public static final int not_disturb_icon = 0x2e060052;
		public static final int comboAvatarIcon = 0x2e0600c5;
		public static final int text_info = 0x2e0600bc;
		public static final int no_groups_default = 0x2e0600c3;
		public static final int myjoined_list_item = 0x2e0600bd;
		public static final int float_avatarIcon = 0x2e060026;
		public static final int float_text = 0x2e060027;
		public static final int float_view = 0x2e060025;
		public static final int group_title_bar = 0x2e060024;
		public static final int feed_detail_list = 0x2e060021;
		/**
		 * StringRes2.feed_detail_title is 0x2e040030; the id of the same name is 0x2e060017.
		 */
		public static final int feed_detail_title = 0x2e060017;
		public static final int feed_detail_layout = 0x2e060016;
		public static final int feed_detail_comment_panel = 0x2e06001a;
		public static final int tail_panel = 0x2e060018;
		public static final int feed_detail_comment_edit = 0x2e06001b;
		public static final int feed_detail_comment_emotion = 0x2e06001c;
		public static final int feed_detail_comment_divider = 0x2e06001d;
		public static final int feed_detail_comment_submit = 0x2e06001e;
		public static final int feed_detail_comment_bottom_divider = 0x2e06001f;
		public static final int feed_detail_comment_emotion_container = 0x2e060020;
		public static final int icon = 0x2e060049;
		public static final int item_name = 0x2e06004e;
		public static final int item_date = 0x2e06004d;
		public static final int item_memo = 0x2e060050;
		public static final int list_more_text = 0x2e0600d9;
		public static final int search_icon = 0x2e0600db;
		public static final int search_input_box = 0x2e0600dc;
		public static final int btn_close = 0x2e06003f;
		public static final int swipe = 0x2e0600de;
		public static final int share_container = 0x2e0600dd;
		public static final int user_list_divider = 0x2e0600c7;
		public static final int user_identity = 0x2e0600e6;
		public static final int profile_close = 0x2e0600ca;
		public static final int profile_logo = 0x2e0600cb;
		public static final int profile_icon = 0x2e0600cc;
		public static final int profile_name = 0x2e0600cd;
		public static final int profile_location = 0x2e0600ce;
		public static final int profile_best = 0x2e0600d0;
		public static final int profile_praise = 0x2e0600cf;
		public static final int profile_divider_vertical = 0x2e0600d3;
		public static final int profile_divider_horizontal = 0x2e0600d1;
		public static final int option_user_title = 0x2e0600c8;
		public static final int wall_logo_rl = 0x2e0600e4;
		public static final int tvUserName = 0x2e0600c6;
		public static final int option_user_item_main = 0x2e0600c4;
		/**
		 * left, right, bottom and all hold the four lowest values in this class, 0x00 through
		 * 0x03.
		 */
		public static final int left = 0x2e060000;
		public static final int right = 0x2e060001;
		public static final int bottom = 0x2e060002;
		public static final int all = 0x2e060003;
		public static final int float_view_img_id = 0x2e060004;
		public static final int float_view_txt_id = 0x2e060005;
		public static final int click_unread = 0x2e0600c0;
		public static final int tag_img_uri = 0x2e060006;
		public static final int tag_position = 0x2e060008;
		public static final int app_icon = 0x2e06008d;
		public static final int divide_line = 0x2e060019;
		public static final int feed_detail_header = 0x2e060074;
		public static final int float_action_arrow = 0x2e0600e3;
		public static final int float_circle_view = 0x2e0600e1;
		public static final int float_content_rl = 0x2e06003b;
		public static final int float_item_view = 0x2e0600e0;
		public static final int float_list_horizontal = 0x2e06003e;
		public static final int float_list_vertical = 0x2e060040;
		public static final int float_msg_item_ll = 0x2e0600df;
		public static final int float_text_click = 0x2e0600e2;
		public static final int framework_pullrefresh_loading = 0x2e0600d5;
		public static final int framework_pullrefresh_progress = 0x2e0600d6;
		public static final int framework_pullrefresh_text = 0x2e0600d7;
		public static final int group_feeds_list = 0x2e060022;
		public static final int group_joined_sts_rl = 0x2e060081;
		public static final int group_suspended_sts = 0x2e06005f;
		public static final int header_click = 0x2e06006a;
		public static final int header_tips_image = 0x2e06006e;
		public static final int iconLayout = 0x2e060048;
		public static final int list_more_fail = 0x2e0600d8;
		public static final int member_list_avatar = 0x2e0600b9;
		public static final int member_list_item = 0x2e0600b8;
		public static final int member_list_name = 0x2e0600ba;
		public static final int menus_grid_view = 0x2e060028;
		public static final int myjoined_headview_searchbar = 0x2e060073;
		public static final int publishend_empty_view = 0x2e060067;
		public static final int search_feed = 0x2e0600d4;
		public static final int suspend_title_bar = 0x2e06005e;
		public static final int text_zone = 0x2e0600bb;
		public static final int topic_intro = 0x2e0600b7;
		/**
		 * Listed last, with 0x23; the highest value in this class is user_identity's 0xe6.
		 */
		public static final int viewStub_no_groups = 0x2e060023;

	}

	/**
	 * 191 entries whose low bytes cover 0x00 through 0xbe once each. The first thirteen listed
	 * fill numbers scattered through the run. The rest climb nearly in number order, each skipping
	 * numbers those thirteen already hold.
	 */
	public static class StringRes2 {
		/**
		 * 0x4e falls between group_intro (0x4d) and group_msg_tip (0x4f), the place this name
		 * takes in name order.
		 */
		public static final int group_invite_text = 0x2e04004e;
		public static final int footer_click_more = 0x2e040033;
		public static final int footer_empty = 0x2e040034;
		public static final int load_failed = 0x2e040066;
		public static final int loading_dot = 0x2e040067;
		public static final int retry = 0x2e040080;
		public static final int share_feed = 0x2e040093;
		/**
		 * 0x0b, the slot between cancel (0x0a) and chose_group (0x0c).
		 */
		public static final int cancel_share = 0x2e04000b;
		/**
		 * 0xa0 falls between share_xxx_feed (0x9f) and short_cut (0xa1). In character-code order
		 * the upper-case C (0x43) sorts before the underscore (0x5f), so shortCutRemind precedes
		 * short_cut.
		 */
		public static final int shortCutRemind = 0x2e0400a0;
		public static final int send = 0x2e040088;
		public static final int title_share_friend = 0x2e0400ab;
		public static final int send_life_message_fail = 0x2e040089;
		public static final int no_groups_information_text = 0x2e040069;
		/**
		 * 0x00 through 0x02 go to these three names although none of them sorts first. From
		 * MoreListItem_118 at 0x03 onward the numbers follow character-code name order.
		 */
		public static final int group_box_titlebar = 0x2e040000;
		public static final int life_group_for_friendTab = 0x2e040001;
		public static final int myJoined_list_name = 0x2e040002;
		/**
		 * Upper-case M sorts before every lower-case letter, which puts MoreListItem_118 at 0x03,
		 * ahead of account_owner at 0x04.
		 */
		public static final int MoreListItem_118 = 0x2e040003;
		public static final int account_owner = 0x2e040004;
		public static final int account_personal = 0x2e040005;
		public static final int album_donot_have_space = 0x2e040006;
		public static final int all_apps = 0x2e040007;
		public static final int avatar_desc = 0x2e040008;
		public static final int can_not_delete = 0x2e040009;
		public static final int cancel = 0x2e04000a;
		public static final int chose_group = 0x2e04000c;
		public static final int clear_best = 0x2e04000d;
		public static final int clear_best_prompt = 0x2e04000e;
		public static final int complain_to_alipay = 0x2e04000f;
		public static final int confirm = 0x2e040010;
		public static final int context_menu_op_add2_contact = 0x2e040011;
		public static final int context_menu_op_add2_contact_edit = 0x2e040012;
		public static final int context_menu_op_add2_contact_new = 0x2e040013;
		public static final int context_menu_op_collection = 0x2e040014;
		public static final int context_menu_op_copy = 0x2e040015;
		public static final int context_menu_op_generic_btn_capture = 0x2e040016;
		public static final int context_menu_op_generic_btn_report = 0x2e040017;
		public static final int context_menu_op_generic_btn_set_bg = 0x2e040018;
		public static final int context_menu_op_generic_btn_text = 0x2e040019;
		public static final int context_menu_op_generic_btn_thumb = 0x2e04001a;
		public static final int context_menu_op_phone_call = 0x2e04001b;
		public static final int context_menu_op_send2_friend = 0x2e04001c;
		public static final int context_menu_op_unknow = 0x2e04001d;
		public static final int default_feed_visibility = 0x2e04001e;
		public static final int del_and_black_confirm = 0x2e04001f;
		public static final int del_and_black_msg = 0x2e040020;
		public static final int del_and_black_title = 0x2e040021;
		public static final int del_and_black_user = 0x2e040022;
		public static final int delete = 0x2e040023;
		public static final int delete_and_complain = 0x2e040024;
		public static final int delete_and_defriend = 0x2e040025;
		public static final int delete_and_defriend_tips = 0x2e040026;
		public static final int delete_and_exit_group = 0x2e040027;
		public static final int delete_defriend = 0x2e040028;
		public static final int delete_defriend_msg = 0x2e040029;
		/**
		 * Digits sort before letters, so error_json_msg_101 and _102 (0x2a, 0x2b) precede
		 * error_json_msg_actionType (0x2c).
		 */
		public static final int error_json_msg_101 = 0x2e04002a;
		public static final int error_json_msg_102 = 0x2e04002b;
		public static final int error_json_msg_actionType = 0x2e04002c;
		public static final int exit_group = 0x2e04002d;
		public static final int expired_date_info_fmt = 0x2e04002e;
		public static final int fail_view_load_more = 0x2e04002f;
		public static final int feed_detail_title = 0x2e040030;
		public static final int feed_publish_hint = 0x2e040031;
		public static final int first_join_group = 0x2e040032;
		public static final int footer_loading = 0x2e040035;
		public static final int forbid_others_comment = 0x2e040036;
		public static final int forbid_others_comment_success = 0x2e040037;
		public static final int friend_tab_for_lfc_cut = 0x2e040038;
		public static final int friend_tab_for_lfc_keep = 0x2e040039;
		public static final int friend_tab_meno_foot = 0x2e04003a;
		public static final int friend_tab_meno_head = 0x2e04003b;
		public static final int friend_tab_refresh_bizmemo = 0x2e04003c;
		public static final int friend_tab_refresh_bizmemo_recommend_cut = 0x2e04003d;
		public static final int friend_tab_refresh_bizmemo_recommend_keep = 0x2e04003e;
		public static final int friend_tab_welcome = 0x2e04003f;
		public static final int group_box_empty_error = 0x2e040041;
		public static final int group_detail_into_home_btn = 0x2e040042;
		/**
		 * Declared after 0x41 and 0x42 but holding 0x40, since groubox sorts before group_box (b
		 * before p).
		 */
		public static final int groubox_friend_back_memo = 0x2e040040;
		public static final int group_detail_share_title = 0x2e040043;
		public static final int group_detail_share_weibo_article_title = 0x2e040044;
		public static final int group_detail_share_weibo_img_title = 0x2e040045;
		public static final int group_detail_share_weibo_text_title = 0x2e040046;
		public static final int group_detail_share_weibo_title_name = 0x2e040047;
		public static final int group_detail_share_weibo_video_title = 0x2e040048;
		public static final int group_edit_nick_tip = 0x2e040049;
		public static final int group_edit_nick_title = 0x2e04004a;
		public static final int group_guide_link_label = 0x2e04004b;
		public static final int group_has_suspended = 0x2e04004c;
		public static final int group_intro = 0x2e04004d;
		public static final int group_msg_tip = 0x2e04004f;
		public static final int group_nick_name = 0x2e040050;
		public static final int group_save_photo = 0x2e040051;
		public static final int group_sts_unjoined = 0x2e040052;
		public static final int group_subscribe_button_title = 0x2e040053;
		public static final int group_subscribe_joined_button_title = 0x2e040054;
		public static final int groupbox_joined_msg = 0x2e040055;
		public static final int had_save_to_album = 0x2e040056;
		public static final int have_not_joined_any_groups = 0x2e040057;
		public static final int home_list_footer_no_more_joined_sts = 0x2e040058;
		public static final int home_list_footer_no_more_unjoined_sts = 0x2e040059;
		public static final int ignore = 0x2e04005a;
		public static final int invalid_launch_params = 0x2e04005b;
		public static final int invite_wallet_friend = 0x2e04005c;
		public static final int invite_wallet_ivcode = 0x2e04005d;
		public static final int invite_wallet_qrcode = 0x2e04005e;
		public static final int knows = 0x2e04005f;
		public static final int letter_title = 0x2e040060;
		public static final int lfc_display_bizMemo = 0x2e040061;
		public static final int lfc_display_name = 0x2e040062;
		public static final int list_menu_delete = 0x2e040063;
		public static final int list_menu_top = 0x2e040064;
		public static final int list_menu_untop = 0x2e040065;
		public static final int member_list_title = 0x2e040068;
		public static final int no_reply_joined = 0x2e04006a;
		public static final int no_reply_no_joined = 0x2e04006b;
		public static final int online_users = 0x2e04006c;
		public static final int online_users_wan = 0x2e04006d;
		public static final int op_comment = 0x2e04006e;
		public static final int parise_admin = 0x2e04006f;
		public static final int parise_normal_user = 0x2e040070;
		public static final int permit_others_comment = 0x2e040071;
		public static final int permit_others_comment_success = 0x2e040072;
		public static final int phone_call_error = 0x2e040073;
		public static final int profile_he_feed = 0x2e040074;
		public static final int profile_her_feed = 0x2e040075;
		public static final int profile_my_feed = 0x2e040076;
		public static final int profile_private_letter = 0x2e040077;
		public static final int publish_failed = 0x2e040078;
		public static final int publish_feed_page_title = 0x2e040079;
		public static final int publish_from_camera = 0x2e04007a;
		public static final int publish_from_camera_picture = 0x2e04007b;
		public static final int publish_from_gallery = 0x2e04007c;
		public static final int publish_text_feed = 0x2e04007d;
		public static final int reply_account = 0x2e04007e;
		public static final int reply_account_only = 0x2e04007f;
		public static final int reward_hasNotJoined_prompt = 0x2e040081;
		public static final int reward_once_prompt = 0x2e040082;
		public static final int reward_self_prompt = 0x2e040083;
		public static final int save_qrcode_string = 0x2e040084;
		public static final int save_to_album = 0x2e040085;
		public static final int search = 0x2e040086;
		public static final int search_title = 0x2e040087;
		public static final int send_life_msg_label = 0x2e04008a;
		public static final int set_best = 0x2e04008b;
		public static final int setting_exit_delete = 0x2e04008c;
		public static final int setting_qrcode_tip = 0x2e04008d;
		public static final int setting_qrcode_title = 0x2e04008e;
		public static final int setting_title = 0x2e04008f;
		public static final int share_detail_token_cancel = 0x2e040090;
		public static final int share_detail_token_ok = 0x2e040091;
		public static final int share_fail_hint = 0x2e040092;
		public static final int share_from = 0x2e040094;
		public static final int share_message = 0x2e040095;
		public static final int share_not_supported = 0x2e040096;
		public static final int share_success = 0x2e040097;
		public static final int share_to_alipay_friend = 0x2e040098;
		public static final int share_to_group_hint = 0x2e040099;
		/**
		 * share_to_group_hint (0x99) precedes this entry (0x9a) because the underscore after
		 * share_to sorts below k.
		 */
		public static final int share_token_cancel = 0x2e04009a;
		public static final int share_token_desc = 0x2e04009b;
		public static final int share_token_failed = 0x2e04009c;
		public static final int share_token_ok = 0x2e04009d;
		public static final int share_token_title = 0x2e04009e;
		public static final int share_xxx_feed = 0x2e04009f;
		public static final int short_cut = 0x2e0400a1;
		public static final int short_cut_tips = 0x2e0400a2;
		public static final int stick_cancel = 0x2e0400a3;
		public static final int stick_cancel_success = 0x2e0400a4;
		public static final int stick_desc = 0x2e0400a5;
		public static final int stick_success = 0x2e0400a6;
		public static final int title_praise = 0x2e0400a7;
		public static final int title_praise_count = 0x2e0400a8;
		public static final int title_reward = 0x2e0400a9;
		public static final int title_reward_count = 0x2e0400aa;
		public static final int topic_delete = 0x2e0400ac;
		public static final int topic_empty = 0x2e0400ad;
		public static final int topic_iPublish = 0x2e0400ae;
		public static final int topic_joined = 0x2e0400af;
		public static final int topic_no_content = 0x2e0400b0;
		public static final int topic_prompt_when_unjoined = 0x2e0400b1;
		public static final int topic_title = 0x2e0400b2;
		/**
		 * A name that is a prefix of another sorts first: update_msg is 0xb3 and update_msgs is
		 * 0xb4.
		 */
		public static final int update_msg = 0x2e0400b3;
		public static final int update_msgs = 0x2e0400b4;
		public static final int url_recognition_delete = 0x2e0400b5;
		public static final int view_earlier_comments = 0x2e0400b6;
		public static final int wall_admin = 0x2e0400b7;
		public static final int wall_default_text = 0x2e0400b8;
		public static final int wall_home_online_users_txt = 0x2e0400b9;
		public static final int wall_home_welcome = 0x2e0400ba;
		public static final int wall_invisible_content = 0x2e0400bb;
		public static final int wall_invisible_title = 0x2e0400bc;
		public static final int wall_owner = 0x2e0400bd;
		/**
		 * Highest string value, 0xbe; with the run complete, the next unused value is 0x2e0400bf.
		 */
		public static final int wall_update = 0x2e0400be;
	}

    /* The same ids under the R-style names some callers use. */
    public static final class string extends StringRes2 {
    }
    /**
     * StringRes and string both extend StringRes2 and add nothing, so StringRes.retry,
     * string.retry and StringRes2.retry name one field holding 0x2e040080. Being final, these
     * aliases cannot themselves be extended.
     */
    public static final class StringRes extends StringRes2 {
    }
    /**
     * LayoutRes declares no fields, so there is nothing here to keep in step with LayoutRes2. An
     * entry added there is reachable at once as LayoutRes.name and layout.name.
     */
    public static final class LayoutRes extends LayoutRes2 {
    }
    /**
     * layout.activity_group_home and LayoutRes.activity_group_home both resolve to LayoutRes2's
     * 0x2e030004.
     */
    public static final class layout extends LayoutRes2 {
    }
    /**
     * IdRes adds no members; IdRes.tag_position and IdRes2.tag_position are the same field,
     * 0x2e060008.
     */
    public static final class IdRes extends IdRes2 {
    }
    /**
     * id.option_user_list resolves to IdRes2's 0x2e0600c9, while layout.option_user_list resolves
     * to LayoutRes2's 0x2e030036. The alias chosen decides the block.
     */
    public static final class id extends IdRes2 {
    }
    /**
     * DrawableRes.all_apps is DrawableRes2's 0x2e020007, not the string of the same name.
     */
    public static final class DrawableRes extends DrawableRes2 {
    }
    /**
     * drawable and DrawableRes are interchangeable: both inherit the 118 DrawableRes2 fields
     * unchanged.
     */
    public static final class drawable extends DrawableRes2 {
    }
    /**
     * dimen extends DimenRes directly, since the class holding the dimension values has no 2
     * suffix.
     */
    public static final class dimen extends DimenRes {
    }
    /**
     * ColorRes is the only alias of ColorRes2 declared here; ColorRes.white gives 0x2e050032.
     */
    public static final class ColorRes extends ColorRes2 {
    }
    /**
     * The suffix is reversed from the other blocks: DimenRes2 is the empty alias and DimenRes
     * holds the values. DimenRes2.avatar_margin and DimenRes.avatar_margin both read 0x2e070001.
     */
    public static final class DimenRes2 extends DimenRes {
    }
}
