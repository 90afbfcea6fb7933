/*
 * Groups integer constants for a passenger code screen into four nested holders: drawables, view
 * ids, layouts and colors. Callers refer to them by name rather than by raw number. Each field is
 * a public static final int set from a literal, which makes it a compile-time constant. javac
 * copies the value into every class that reads it, so a changed number reaches callers only once
 * they are recompiled as well. The holders share no state, need no call order and compute nothing
 * at run time; within each holder every value shares the same high digits and differs only in the
 * low two.
 */
package com.alipay.android.phone.wallet.buscode.resource;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold nothing because every member is static.
 */
public final class PassengerCodeResources {

	/**
	 * Names for background, border, icon and shader images. The eighteen values run in steps of
	 * one from 0x1CC20000 to 0x1CC20011, in the same order as the names.
	 */
	public static class Drawable2 {
        /**
         * Because these are int constants, they can serve as case labels in a switch. Two fields
         * with the same value used in one switch would fail to compile, so a new entry needs a
         * number not already taken in its holder.
         */
        public static final int bg_passenger_code_blue_button_bg = 0x1CC20000;
        public static final int bg_passenger_code_bubble = 0x1CC20001;
        public static final int bg_passenger_code_center_bottom_bg = 0x1CC20002;
        public static final int bg_passenger_code_center_top_bg = 0x1CC20003;
        public static final int bg_passenger_code_change_card_promotion = 0x1CC20004;
        public static final int bg_passenger_code_guide_dialog = 0x1CC20005;
        public static final int bg_passenger_code_icon_plus_bg = 0x1CC20006;
        public static final int bg_pay_result_page_confirm_btn = 0x1CC20007;
        public static final int card_logo_border = 0x1CC20008;
        public static final int dotline = 0x1CC20009;
        public static final int error_indicator_action_bg = 0x1CC2000A;
        public static final int ic_passenger_code_ant = 0x1CC2000B;
        public static final int new_user_guide_bg = 0x1CC2000C;
        public static final int new_user_guide_view_action_bg = 0x1CC2000D;
        public static final int pop = 0x1CC2000E;
        public static final int qr_code_round_bg = 0x1CC2000F;
        public static final int shader_passenger_code_gray = 0x1CC20010;
        /**
         * Holds the highest value in this holder, 0x1CC20011. A drawable appended after it would
         * take 0x1CC20012 if the one-step pattern is kept.
         */
        public static final int top_left_arrow = 0x1CC20011;
    }

    /**
     * View identifiers. Here the names are sorted alphabetically but the values are not: action is
     * 0x1CC6005A, while action_btn just below it is 0x1CC60059. Code that maps a value back to a
     * name must therefore search the whole list rather than rely on its order.
     */
    public static class Id {
        /**
         * Neighbouring values often belong to names far apart in this list, so check the whole
         * holder before reusing a number.
         */
        public static final int action = 0x1CC6005A;
        public static final int action_btn = 0x1CC60059;
        public static final int adview = 0x1CC60065;
        public static final int animation_layer = 0x1CC60042;
        public static final int backgound = 0x1CC60056;
        public static final int bottom_views = 0x1CC60021;
        public static final int btn_activity_passenger_code_change_card_dialog_error_ant = 0x1CC60030;
        public static final int btn_activity_passenger_code_recommend_card = 0x1CC60012;
        public static final int btn_pay_result_page_done = 0x1CC6005F;
        public static final int card_list_snapshot = 0x1CC60041;
        public static final int card_list_view = 0x1CC6003F;
        public static final int card_logo = 0x1CC60022;
        public static final int card_logo_view = 0x1CC60023;
        public static final int card_title_view = 0x1CC60024;
        public static final int card_view = 0x1CC6001F;
        public static final int change_card_text_layout = 0x1CC60019;
        public static final int change_card_top_line_image = 0x1CC60018;
        public static final int civ_activity_passenger_code_card_icon = 0x1CC60008;
        public static final int desc = 0x1CC60058;
        public static final int done = 0x1CC60060;
        public static final int first_use_dialog = 0x1CC60043;
        public static final int fl_activity_passenger_code_guide_dialog = 0x1CC6001B;
        public static final int imasp_desc = 0x1CC60048;
        public static final int imasp_holder = 0x1CC6001A;
        public static final int imasp_icon = 0x1CC60044;
        public static final int imasp_red_point = 0x1CC60046;
        public static final int imasp_right_arrow = 0x1CC60047;
        public static final int imasp_title = 0x1CC60045;
        public static final int inout_tips = 0x1CC60017;
        /**
         * Holds 0x1CC60001, between the return entry at 0x1CC60000 and the menu entry at
         * 0x1CC60002. Those three are numbered together even though alphabetical order scatters
         * them.
         */
        public static final int iv_activity_passenger_code_back = 0x1CC60001;
        public static final int iv_activity_passenger_code_card_extra_tip_icon = 0x1CC60015;
        public static final int iv_activity_passenger_code_card_header_promotion_image = 0x1CC6000B;
        public static final int iv_activity_passenger_code_card_image = 0x1CC60006;
        public static final int iv_activity_passenger_code_card_title_arrow_right = 0x1CC6000A;
        public static final int iv_activity_passenger_code_change_card_dialog_close_btn = 0x1CC60027;
        public static final int iv_activity_passenger_code_change_card_dialog_title_location = 0x1CC60029;
        public static final int iv_activity_passenger_code_guide_close_icon = 0x1CC60032;
        public static final int iv_activity_passenger_code_guide_image = 0x1CC60031;
        public static final int iv_activity_passenger_code_menu = 0x1CC60002;
        public static final int iv_activity_passenger_code_qr_code = 0x1CC6000D;
        public static final int iv_activity_passenger_code_qr_code_layout = 0x1CC6000C;
        public static final int iv_activity_passenger_code_recommend_card_icon = 0x1CC6000F;
        public static final int iv_item_activity_passenger_code_change_card_dialog_card_icon = 0x1CC6004A;
        public static final int iv_item_activity_passenger_code_change_card_dialog_card_icon_circle = 0x1CC6004B;
        public static final int iv_item_activity_passenger_code_change_card_dialog_card_icon_plus = 0x1CC6004C;
        public static final int iv_item_activity_passenger_code_change_card_dialog_card_status_icon = 0x1CC60054;
        public static final int line_top = 0x1CC6006B;
        public static final int list_title_bar = 0x1CC6003D;
        public static final int ll_activity_passenger_code_card_extra_tip = 0x1CC60014;
        public static final int ll_activity_passenger_code_card_header = 0x1CC60007;
        public static final int ll_activity_passenger_code_change_card_dialog = 0x1CC6001C;
        public static final int ll_activity_passenger_code_change_card_dialog_error_ant = 0x1CC6002E;
        public static final int ll_activity_passenger_code_change_card_dialog_error_content = 0x1CC6002C;
        public static final int ll_activity_passenger_code_change_card_dialog_inner = 0x1CC60026;
        public static final int ll_activity_passenger_code_change_card_dialog_title = 0x1CC60028;
        public static final int ll_activity_passenger_code_recommend_card = 0x1CC6000E;
        /**
         * Holds 0x1CC60000, the lowest id value, although it sits in the middle of the
         * alphabetical list.
         */
        public static final int ll_activity_passenger_code_return = 0x1CC60000;
        public static final int ll_activity_passenger_code_top_promotion = 0x1CC60003;
        /**
         * The type_1 group runs from 0x1CC6004D to 0x1CC6004F and the type_2 group from 0x1CC60050
         * to 0x1CC60053. Each container is numbered just before its own text, promotion and tip
         * entries.
         */
        public static final int ll_item_activity_passenger_code_change_card_dialog_card_title_type_1 = 0x1CC6004D;
        public static final int ll_item_activity_passenger_code_change_card_dialog_card_title_type_2 = 0x1CC60050;
        public static final int ll_item_holder = 0x1CC6005E;
        public static final int ll_pay_result_page = 0x1CC6001D;
        /**
         * Holds 0x1CC6006C, the highest id value in this holder.
         */
        public static final int logo = 0x1CC6006C;
        public static final int lv_activity_passenger_code_change_card_dialog_content = 0x1CC6002B;
        public static final int metro_action_button = 0x1CC6003A;
        public static final int metro_station_info = 0x1CC60039;
        public static final int metro_tips = 0x1CC60049;
        public static final int new_user_guide_view = 0x1CC6003E;
        public static final int order_item_holder = 0x1CC60063;
        public static final int paid_money = 0x1CC60062;
        public static final int pay_result_page_content = 0x1CC6005B;
        public static final int predict_card_info = 0x1CC60040;
        public static final int qr_code = 0x1CC60069;
        public static final int qr_code_avatar = 0x1CC6006A;
        /**
         * Numbered just before qr_code and qr_code_avatar, so the three run from 0x1CC60068 to
         * 0x1CC6006A.
         */
        public static final int qr_code_holder = 0x1CC60068;
        public static final int qr_code_view = 0x1CC60020;
        public static final int refresh_view = 0x1CC6003B;
        public static final int right_arrow = 0x1CC60025;
        public static final int rmb_symbol = 0x1CC60061;
        public static final int service_partner_info = 0x1CC60066;
        public static final int shh_view = 0x1CC60064;
        public static final int station = 0x1CC60067;
        public static final int tips_icon = 0x1CC60038;
        public static final int title = 0x1CC60057;
        public static final int title_bar = 0x1CC6003C;
        public static final int top_view = 0x1CC6001E;
        public static final int tv_activity_passenger_code_card_extra_tip_content = 0x1CC60016;
        public static final int tv_activity_passenger_code_card_title = 0x1CC60009;
        public static final int tv_activity_passenger_code_card_use_current_card = 0x1CC60013;
        public static final int tv_activity_passenger_code_change_card_dialog_error_ant_text = 0x1CC6002F;
        public static final int tv_activity_passenger_code_change_card_dialog_title_content = 0x1CC6002A;
        public static final int tv_activity_passenger_code_change_card_dialog_top_tip_text = 0x1CC6002D;
        public static final int tv_activity_passenger_code_guide_content = 0x1CC60034;
        public static final int tv_activity_passenger_code_guide_left_btn = 0x1CC60035;
        public static final int tv_activity_passenger_code_guide_right_btn = 0x1CC60037;
        public static final int tv_activity_passenger_code_guide_split_line = 0x1CC60036;
        public static final int tv_activity_passenger_code_guide_title = 0x1CC60033;
        /**
         * The name contains a double underscore. Java treats it as an ordinary identifier, so
         * every reference must match it character for character.
         */
        public static final int tv_activity_passenger_code_recommend_card__small_content = 0x1CC60011;
        public static final int tv_activity_passenger_code_recommend_card_content = 0x1CC60010;
        public static final int tv_activity_passenger_code_top_promotion = 0x1CC60004;
        public static final int tv_activity_passenger_code_top_promotion_right_arrow = 0x1CC60005;
        public static final int tv_item_activity_passenger_code_change_card_dialog_card_status_text = 0x1CC60055;
        public static final int tv_item_activity_passenger_code_change_card_dialog_card_title_type_1_promotion = 0x1CC6004F;
        public static final int tv_item_activity_passenger_code_change_card_dialog_card_title_type_1_text = 0x1CC6004E;
        public static final int tv_item_activity_passenger_code_change_card_dialog_card_title_type_2_promotion = 0x1CC60052;
        public static final int tv_item_activity_passenger_code_change_card_dialog_card_title_type_2_text = 0x1CC60051;
        public static final int tv_item_activity_passenger_code_change_card_dialog_card_title_type_2_tip = 0x1CC60053;
        public static final int tv_pay_result_page_paid = 0x1CC6005D;
        public static final int tv_pay_result_page_rmb_symbol = 0x1CC6005C;
    }

	/**
	 * Layout names. The eighteen values run in name order from 0x1CC30000 to 0x1CC30011. Some
	 * literals use lowercase hex digits, which Java reads exactly as uppercase, so 0x1cc30002
	 * equals 0x1CC30002.
	 */
	public static class Layout2 {
		/**
		 * First layout at 0x1CC30000; each later entry adds one.
		 */
		public static final int activity_passenger_code = 0x1CC30000;
		public static final int card_list_header = 0x1CC30001;
		/**
		 * The lowercase digits do not change the value. A text search for the number written in
		 * uppercase will miss this line, however.
		 */
		public static final int card_logo_layout = 0x1cc30002;
		public static final int card_view_layout = 0x1CC30003;
		public static final int dialog_passenger_code_change_card = 0x1cc30004;
		public static final int dialog_passenger_code_guide = 0x1cc30005;
		public static final int error_indicator_layout = 0x1CC30006;
		public static final int first_use_guide = 0x1CC30007;
		public static final int home = 0x1CC30008;
		public static final int imasp_item_layout = 0x1CC30009;
		public static final int inout_tips = 0x1CC3000A;
		public static final int item_passenger_code_change_card_dialog = 0x1cc3000b;
		public static final int new_user_guide_layout = 0x1cc3000c;
		public static final int pay_result_page = 0x1CC3000D;
		public static final int pay_result_page_v50 = 0x1CC3000E;
		public static final int qr_result_page_v50 = 0x1CC3000F;
		public static final int qrcode_layout = 0x1CC30010;
		/**
		 * Last layout at 0x1CC30011, again written in lowercase digits, so a search must ignore
		 * case to find it.
		 */
		public static final int shh_view_layout = 0x1cc30011;
	}

	 /**
	  * Color names. The twenty-three values cover 0x1CC50000 to 0x1CC50016, but the two black
	  * entries holding the lowest values are listed last. As a result, list order and value order
	  * differ in this holder.
	  */
	 public static class Color2 {
        /**
         * Starts at 0x1CC50002 because 0x1CC50000 and 0x1CC50001 belong to the black entries
         * further down.
         */
        public static final int color_passenger_code_blue_bg = 0x1CC50002;
        public static final int color_passenger_code_blue_button = 0x1CC50003;
        public static final int color_passenger_code_blue_card_refresh_text = 0x1CC50004;
        public static final int color_passenger_code_blue_card_user_current = 0x1CC50005;
        public static final int color_passenger_code_blue_change_card = 0x1CC50006;
        public static final int color_passenger_code_blue_dialog_btn_text = 0x1CC50007;
        public static final int color_passenger_code_blue_icon_plus_bg_1 = 0x1CC50008;
        public static final int color_passenger_code_blue_icon_plus_bg_2 = 0x1CC50009;
        public static final int color_passenger_code_blue_promotion_arrow = 0x1CC5000A;
        public static final int color_passenger_code_blue_top_promotion_unfold_bg = 0x1CC5000B;
        public static final int color_passenger_code_bubble_bg = 0x1CC5000C;
        public static final int color_passenger_code_center_bottom_bg = 0x1CC5000D;
        public static final int color_passenger_code_center_top_bg = 0x1CC5000E;
        public static final int color_passenger_code_gray_card_refresh_text = 0x1CC5000F;
        public static final int color_passenger_code_gray_change_card_dialog_error_tip_text = 0x1CC50010;
        public static final int color_passenger_code_gray_change_card_dialog_text = 0x1CC50011;
        public static final int color_passenger_code_gray_change_card_dialog_top_tip_bg = 0x1CC50012;
        public static final int color_passenger_code_gray_dialog_bg = 0x1CC50013;
        public static final int color_passenger_code_gray_dialog_divider = 0x1CC50014;
        /**
         * Holds 0x1CC50015, the last value in the run that starts at the top of this holder.
         */
        public static final int color_passenger_code_light_black_card_header_bg = 0x1CC50015;
        /**
         * Holds 0x1CC50000, the lowest color value, though it is placed near the end of the list.
         */
        public static final int color_passenger_code_black_change_card_dialog_promotion_bg = 0x1CC50000;
        /**
         * Written in lowercase hex; the value equals 0x1CC50001, one above the entry before it.
         */
        public static final int color_passenger_code_black_change_card_dialog_text = 0x1cc50001;
        /**
         * Holds the highest color value, 0x1CC50016, which continues directly after the light
         * black entry at 0x1CC50015. A color added later would take 0x1CC50017 if the same pattern
         * is kept.
         */
        public static final int color_passenger_code_yellow_promotion_text = 0x1CC50016;
    }


}
