package com.alipay.android.tablauncher;

public final class R
{
	public static final class anim
	{
		public static final int car_rotate = 0x24040000;
		public static final int cloud_rotate = 0x24040001;
		public static final int translate_anim_left2right = 0x24040002;
		public static final int translate_anim_right2left = 0x24040003;
	}

	public static final class attr
	{
		public static final int circlePageIndicatorStyle = 0x24010014;
		public static final int fillColor = 0x24010001;
		public static final int footerIndicatorHeight = 0x2401000B;
		public static final int footerIndicatorStyle = 0x2401000A;
		public static final int footerIndicatorUnderlinePadding = 0x2401000C;
		public static final int footerPadding = 0x2401000D;
		public static final int pi_centered = 0x24010000;
		public static final int pi_clipPadding = 0x24010007;
		public static final int pi_footerColor = 0x24010008;
		public static final int pi_footerLineHeight = 0x24010009;
		public static final int pi_orientation = 0x24010002;
		public static final int pi_radius = 0x24010003;
		public static final int pi_selectedBold = 0x2401000F;
		public static final int pi_selectedColor = 0x2401000E;
		public static final int pi_textColor = 0x24010010;
		public static final int pi_textSize = 0x24010011;
		public static final int pi_titlePadding = 0x24010012;
		public static final int snap = 0x24010004;
		public static final int strokeColor = 0x24010005;
		public static final int strokeWidth = 0x24010006;
		public static final int titlePageIndicatorStyle = 0x24010015;
		public static final int topPadding = 0x24010013;
	}

	public static final class bool
	{
		public static final int default_circle_indicator_centered = 0x24090000;
		public static final int default_circle_indicator_snap = 0x24090001;
		public static final int default_title_indicator_selected_bold = 0x24090002;
	}

	public static final class color
	{
		public static final int default_circle_indicator_fill_color = 0x240A0000;
		public static final int default_circle_indicator_stroke_color = 0x240A0001;
		public static final int default_title_indicator_footer_color = 0x240A0002;
		public static final int default_title_indicator_selected_color = 0x240A0003;
		public static final int default_title_indicator_text_color = 0x240A0004;
		public static final int launcher_title_blue = 0x240A0005;
		public static final int transparent = 0x240A0006;
		public static final int yindao_black = 0x240A0007;
	}

	public static final class dimen
	{
		public static final int activity_horizontal_margin = 0x240C0000;
		public static final int activity_vertical_margin = 0x240C0001;
		public static final int default_circle_indicator_radius = 0x240C0002;
		public static final int default_circle_indicator_stroke_width = 0x240C0003;
		public static final int default_title_indicator_clip_padding = 0x240C0004;
		public static final int default_title_indicator_footer_indicator_height = 0x240C0005;
		public static final int default_title_indicator_footer_indicator_underline_padding = 0x240C0006;
		public static final int default_title_indicator_footer_line_height = 0x240C0007;
		public static final int default_title_indicator_footer_padding = 0x240C0008;
		public static final int default_title_indicator_text_size = 0x240C0009;
		public static final int default_title_indicator_title_padding = 0x240C000A;
		public static final int default_title_indicator_top_padding = 0x240C000B;
	}

	public static final class drawable
	{
		public static final int checkbox_disable = 0x24020000;
		public static final int checkbox_focus = 0x24020001;
		public static final int checkbox_normal_new = 0x24020002;
		public static final int checkbox_press = 0x24020003;
		public static final int checkbox_style = 0x24020004;
		public static final int guide_selector = 0x24020005;
		public static final int home_more_btn_guide_btn_dismiss = 0x24020006;
		public static final int home_more_btn_guide_btn_jump = 0x24020007;
		public static final int tab_black_bg = 0x24020008;
		public static final int user_close_btn = 0x24020009;
		public static final int window_corner_bg = 0x2402000A;
	}

	public static final class id
	{
		public static final int badge_info_key = 0x240B0005;
		public static final int badge_request_info_key = 0x240B0006;
		public static final int btn_user_tip_no = 0x240B0019;
		public static final int btn_user_tip_ok = 0x240B001A;
		public static final int enterAlipayButton = 0x240B000D;
		public static final int fragment_view1 = 0x240B0008;
		public static final int fragment_view2 = 0x240B0009;
		public static final int fragment_view3 = 0x240B000A;
		public static final int fragment_view4 = 0x240B000B;
		public static final int fragment_view5 = 0x240B000C;
		public static final int framework_loading = 0x240B0014;
		public static final int guide_layout = 0x240B000E;
		public static final int horizontal = 0x240B0000;
		public static final int imageView = 0x240B0007;
		public static final int indicator = 0x240B0010;
		public static final int none = 0x240B0002;
		public static final int net_error = 0x240B0016;
		public static final int start_guide_viewpage = 0x240B000F;
		public static final int tab_container = 0x240B0013;
		public static final int tab_status_bar_view = 0x240B0011;
		public static final int tabcontent_parent = 0x240B0012;
		public static final int titlebar = 0x240B0015;
		public static final int triangle = 0x240B0003;
		public static final int underline = 0x240B0004;
		public static final int user_btn = 0x240B0018;
		public static final int user_checkbox = 0x240B001B;
		public static final int user_layout = 0x240B0017;
		public static final int user_pop_btn = 0x240B001E;
		public static final int user_tip_checkbox = 0x240B001C;
		public static final int user_txt = 0x240B001D;
		public static final int vertical = 0x240B0001;
	}

	public static final class integer
	{
		public static final int default_circle_indicator_orientation = 0x240D0000;
		public static final int default_title_indicator_footer_indicator_style = 0x240D0001;
	}

	public static final class layout
	{
		public static final int activity_front_page = 0x24030000;
		public static final int default_tab_view = 0x24030001;
		public static final int guide_1 = 0x24030002;
		public static final int guide_2 = 0x24030003;
		public static final int guide_3 = 0x24030004;
		public static final int guide_4 = 0x24030005;
		public static final int guide_qianbao = 0x24030006;
		public static final int guide_viewpager = 0x24030007;
		public static final int launcher_tab = 0x24030008;
		public static final int launcher_tab_loading = 0x24030009;
		public static final int throttle_flow_main = 0x2403000A;
		public static final int user_tip_alertdialog = 0x2403000B;
		public static final int user_tip_popupwindow = 0x2403000C;
	}

	public static final class raw
	{
		public static final int widgetgroups = 0x24060000;
	}

	public static final class string
	{
		public static final int action_settings = 0x24070000;
		public static final int app_name = 0x2407000B;
		public static final int app_shortcut_name = 0x24070001;
		public static final int cancel = 0x24070002;
		public static final int confirm = 0x24070003;
		public static final int detail = 0x24070004;
		public static final int friend_description = 0x24070005;
		public static final int hello = 0x24070006;
		public static final int hello_world = 0x24070007;
		public static final int install_shortcut_success = 0x24070008;
		public static final int loading = 0x24070009;
		public static final int shortcut_tips = 0x2407000A;
		public static final int label = 0x2407000C;
		public static final int operators_user_tip_content = 0x2407000D;
		public static final int operators_user_tip_link = 0x2407000E;
		public static final int operators_user_tip_no = 0x2407000F;
		public static final int operators_user_tip_not_again = 0x24070010;
		public static final int operators_user_tip_notification = 0x24070011;
		public static final int operators_user_tip_ok = 0x24070012;
		public static final int try_again = 0x24070013;
		public static final int voice_content = 0x24070014;
	}

	public static final class style
	{
		public static final int AppBaseTheme = 0x24080001;
		public static final int AppTheme = 0x24080002;
		public static final int Theme_PageIndicatorDefaults = 0x24080003;
		public static final int Widget_CirclePageIndicator = 0x24080004;
		public static final int Widget_TitlePageIndicator = 0x24080005;
		public static final int dialog = 0x24080006;
		public static final int dialog_activity = 0x24080007;
		public static final int dialog_activity_for_share = 0x24080008;
		public static final int tablauncher_theme = 0x24080000;
	}

	public static final class xml
	{
		public static final int shape = 0x24050000;
	}

	public static final class styleable
	{
		public static final int[] CirclePageIndicator = { 0x24010000, 0x24010001, 0x24010002, 0x24010003, 0x24010004, 0x24010005, 0x24010006 };
		public static final int CirclePageIndicator_fillColor = 1;
		public static final int CirclePageIndicator_pi_centered = 0;
		public static final int CirclePageIndicator_pi_orientation = 2;
		public static final int CirclePageIndicator_pi_radius = 3;
		public static final int CirclePageIndicator_snap = 4;
		public static final int CirclePageIndicator_strokeColor = 5;
		public static final int CirclePageIndicator_strokeWidth = 6;
		public static final int[] TitlePageIndicator = { 0x24010007, 0x24010008, 0x24010009, 0x2401000A, 0x2401000B, 0x2401000C, 0x2401000D, 0x2401000E, 0x2401000F, 0x24010010, 0x24010011, 0x24010012, 0x24010013 };
		public static final int TitlePageIndicator_footerIndicatorHeight = 4;
		public static final int TitlePageIndicator_footerIndicatorStyle = 3;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
		public static final int TitlePageIndicator_footerPadding = 6;
		public static final int TitlePageIndicator_pi_clipPadding = 0;
		public static final int TitlePageIndicator_pi_footerColor = 1;
		public static final int TitlePageIndicator_pi_footerLineHeight = 2;
		public static final int TitlePageIndicator_pi_selectedBold = 8;
		public static final int TitlePageIndicator_pi_selectedColor = 7;
		public static final int TitlePageIndicator_pi_textColor = 9;
		public static final int TitlePageIndicator_pi_textSize = 10;
		public static final int TitlePageIndicator_pi_titlePadding = 11;
		public static final int TitlePageIndicator_topPadding = 12;
		public static final int[] ViewPagerIndicator = { 0x24010014, 0x24010015 };
		public static final int ViewPagerIndicator_circlePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_titlePageIndicatorStyle = 1;
	}
}
