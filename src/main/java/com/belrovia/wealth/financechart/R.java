package com.belrovia.wealth.financechart;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int chart_candle_negative = 1308884992;
		public static final int chart_candle_positive = 1308884993;
		public static final int chart_common_background_color = 1308884994;
		public static final int chart_common_gray_color = 1308884995;
		public static final int chart_cross_line_color = 1308884996;
		public static final int chart_grid_line_color = 1308884997;
		public static final int chart_grid_text_color = 1308884998;
		public static final int chart_handicap_indicator_color = 1308884999;
		public static final int chart_handicap_price_gray_color = 1308885000;
		public static final int chart_handicap_title_text_color = 1308885001;
		public static final int chart_minute_line_fitter = 1308885002;
		public static final int chart_news_line_color = 1308885003;
		public static final int chart_region1_line_1_color = 1308885004;
		public static final int chart_region1_line_2_color = 1308885005;
		public static final int chart_region1_line_3_color = 1308885006;
		public static final int chart_region1_line_4_color = 1308885007;
		public static final int chart_region1_line_5_color = 1308885008;
		public static final int chart_region1_line_6_color = 1308885009;
		public static final int chart_region2_line_1_color = 1308885010;
		public static final int chart_region2_line_1_color_night = 1308885011;
		public static final int chart_region2_line_2_color = 1308885012;
		public static final int chart_region2_line_2_color_night = 1308885013;
		public static final int chart_region2_line_3_color = 1308885014;
		public static final int chart_region2_line_3_color_night = 1308885015;
		public static final int chart_region2_line_4_color = 1308885016;
		public static final int chart_region2_line_4_color_night = 1308885017;
		public static final int chart_region2_line_5_color = 1308885018;
		public static final int chart_region2_line_5_color_night = 1308885019;
		public static final int chart_region2_line_6_color = 1308885020;
		public static final int chart_region2_line_6_color_night = 1308885021;
		public static final int chart_region2_title = 1308885022;
		public static final int chart_region2_title_night = 1308885023;
		public static final int chart_scroll_text_box_color = 1308885024;
		public static final int chart_scroll_text_color = 1308885025;
		public static final int chart_share_minute_avgline_color = 1308885026;
		public static final int chart_share_minute_dashavg_color = 1308885027;
	}
	public static final class drawable {
		public static final int af_progressbar_bg = 1308753920;
		public static final int af_progressbar_dark_bg = 1308753921;
	}
	public static final class id {
		public static final int footer = 1309081653;
		public static final int header = 1309081605;
		public static final int header_price = 1309081607;
		public static final int header_time = 1309081606;
		public static final int header_volume = 1309081608;
		public static final int horizontal_refresh_hint = 1309081600;
		public static final int mingxi_state_button = 1309081609;
		public static final int price = 1309081655;
		public static final int recyclerView = 1309081604;
		public static final int stockdetail_change_rate = 1309081629;
		public static final int stockdetail_change_rate_text = 1309081628;
		public static final int stockdetail_date = 1309081617;
		public static final int stockdetail_end = 1309081625;
		public static final int stockdetail_end_text = 1309081624;
		public static final int stockdetail_high = 1309081619;
		public static final int stockdetail_high_text = 1309081618;
		public static final int stockdetail_increase = 1309081627;
		public static final int stockdetail_increase_text = 1309081626;
		public static final int stockdetail_low = 1309081623;
		public static final int stockdetail_low_text = 1309081622;
		public static final int stockdetail_start = 1309081621;
		public static final int stockdetail_start_text = 1309081620;
		public static final int stockdetail_ts_amount = 1309081650;
		public static final int stockdetail_ts_amountText = 1309081649;
		public static final int stockdetail_ts_date = 1309081644;
		public static final int stockdetail_ts_latitude = 1309081648;
		public static final int stockdetail_ts_latitudeText = 1309081647;
		public static final int stockdetail_ts_price = 1309081646;
		public static final int stockdetail_ts_priceText = 1309081645;
		public static final int stockdetail_ts_volume = 1309081652;
		public static final int stockdetail_ts_volumeText = 1309081651;
		public static final int stockdetail_vertical_amount = 1309081643;
		public static final int stockdetail_vertical_amount_text = 1309081642;
		public static final int stockdetail_vertical_close = 1309081639;
		public static final int stockdetail_vertical_close_text = 1309081638;
		public static final int stockdetail_vertical_deal = 1309081637;
		public static final int stockdetail_vertical_deal_text = 1309081636;
		public static final int stockdetail_vertical_high = 1309081633;
		public static final int stockdetail_vertical_high_text = 1309081632;
		public static final int stockdetail_vertical_latitude = 1309081635;
		public static final int stockdetail_vertical_latitude_text = 1309081634;
		public static final int stockdetail_vertical_low = 1309081641;
		public static final int stockdetail_vertical_low_text = 1309081640;
		public static final int stockdetail_vertical_open = 1309081631;
		public static final int stockdetail_vertical_open_text = 1309081630;
		public static final int stockdetails_graphics_detail = 1309081603;
		public static final int stockdetails_graphics_five = 1309081602;
		public static final int stockdetails_graphics_indicator_view = 1309081601;
		public static final int stockdetails_graphics_mingxi_view = 1309081610;
		public static final int stockdetails_graphics_pankou_buy = 1309081616;
		public static final int stockdetails_graphics_pankou_buy_txt = 1309081615;
		public static final int stockdetails_graphics_pankou_current_price = 1309081613;
		public static final int stockdetails_graphics_pankou_line = 1309081614;
		public static final int stockdetails_graphics_pankou_sale = 1309081612;
		public static final int stockdetails_graphics_pankou_sale_txt = 1309081611;
		public static final int time = 1309081654;
		public static final int volume = 1309081656;
	}
	public static final class layout {
		public static final int horizonal_comment_logo_layout = 1308819456;
		public static final int stockdetails_graphics_indicator_view = 1308819457;
		public static final int stockdetails_graphics_mingxi_widget_view = 1308819458;
		public static final int stockdetails_graphics_pankou_view = 1308819459;
		public static final int stockdetails_kline_horizontal_tips = 1308819460;
		public static final int stockdetails_kline_vertical_tips = 1308819461;
		public static final int stockdetails_timesharing_horizontal_tips = 1308819462;
		public static final int stockdetails_timesharing_mingxi_footer = 1308819463;
		public static final int stockdetails_timesharing_mingxi_layout = 1308819464;
	}
	public static final class string {
		public static final int app_name = 1308950528;
	}
	public static final class style {
		public static final int AppTheme = 1309016064;
	}
}
