package com.alipay.mobile.nebulax.integration.resource;

public final class R {
	public static final class drawable {
		public static final int default_loading_icon=0x4c420000;
	}
	public static final class id {
		public static final int fragment_container=0x4c480000;
		public static final int tab_container=0x4c480001;
	}
	public static final class layout {
		public static final int layout_nebulax_main=0x4c430000;
	}
	public static final class color {
		public static final int h5_transparent=0x4c450000;
		public static final int h5_web_loading_bottom_tip_text=0x4c450001;
		public static final int h5_web_loading_default_bg=0x4c450002;
		public static final int h5_web_loading_dot_dark=0x4c450003;
		public static final int h5_web_loading_dot_dark_new=0x4c450004;
		public static final int h5_web_loading_dot_light=0x4c450005;
		public static final int h5_web_loading_dot_light_new=0x4c450006;
		public static final int h5_web_loading_text=0x4c450007;
	}
	public static final class string {
		public static final int h5_network_poor=0x4c440005;
	}
	public static final class dimen {
		public static final int h5_loading_back_button_width=0x4c460000;
		public static final int h5_loading_bottom_tip_height=0x4c460001;
		public static final int h5_loading_bottom_tip_margin_bottom=0x4c460002;
		public static final int h5_loading_bottom_tip_width=0x4c460003;
		public static final int h5_loading_divider_height=0x4c460004;
		public static final int h5_loading_divider_width=0x4c460005;
		public static final int h5_loading_dot_margin=0x4c460006;
		public static final int h5_loading_dot_margin_center=0x4c460007;
		public static final int h5_loading_dot_margin_top=0x4c460008;
		public static final int h5_loading_dot_margin_top_new=0x4c460009;
		public static final int h5_loading_dot_size=0x4c46000a;
		public static final int h5_loading_icon_margin_top=0x4c46000b;
		public static final int h5_loading_icon_size=0x4c46000c;
		public static final int h5_loading_title_height=0x4c46000d;
		public static final int h5_loading_title_margin_left=0x4c46000e;
		public static final int h5_loading_title_margin_top=0x4c46000f;
		public static final int h5_loading_title_margin_top_new=0x4c460010;
		public static final int h5_loading_title_width=0x4c460011;
		public static final int h5_loading_titlebar_height=0x4c460012;
		public static final int nebula_tabbar_height=0x4c460013;
	}
}
