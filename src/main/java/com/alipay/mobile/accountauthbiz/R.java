package com.alipay.mobile.accountauthbiz;

public final class R {
	public static final class attr {
		public static final int borderWidth = 0x73010000;
		public static final int clipMargin = 0x73010001;
		public static final int windowShape = 0x73010002;
		public static final int bgColor = 0x73010003;		
	}
	
	public static final class color {
		public static final int user_change_account_selector = 0x7307000a;
		public static final int auth_change_blue_00aaee = 0x73070000;
		public static final int auth_change_blue_586C96 = 0x73070001;
		public static final int auth_login_333333 = 0x73070002;
		public static final int auth_login_999999 = 0x73070003;
		public static final int color_transparent = 0x73070004;
		public static final int color_update_00aaee = 0x73070005;
		public static final int color_update_108eea = 0x73070006;
		public static final int color_update_333333 = 0x73070007;
		public static final int color_update_black = 0x73070008;
		public static final int loginColorEnableFalse = 0x73070009;
	}
	
	public static final class layout {
		public static final int activity_avatar_crop_image = 0x73030000;
		public static final int activity_sms_verify = 0x73030001;
		public static final int auth_login_main = 0x73030002;
		public static final int auth_login_normal_layout = 0x73030003;
		public static final int auth_login_other_error_layout = 0x73030004;
		public static final int auth_login_rpc_error_layout = 0x73030005;
		
		public static final int layout_language = 0x73030008;
		public static final int update_common_dialog = 0x7303000a;
		public static final int update_retry_dialog = 0x7303000b;
		public static final int transient_notification = 0x73030009;
		public static final int clip_window_view = 0x73030006;
		public static final int image_cropper_view = 0x73030007;
	}
	
	public static final class drawable {
		public static final int dialog_img_insurance = 0x73020000;
		public static final int dialog_img_unlock = 0x73020001;
		public static final int logout_logo_pic = 0x73020003;
		public static final int highlight_window_crop = 0x73020002;
		public static final int retry_download_dialog_btn_bg_pressed = 0x73020004;
		public static final int retry_download_dialog_btn_bg_selector = 0x73020005;
		public static final int simple_toast_bg = 0x73020006;
		public static final int update_common_dialog_bg = 0x73020007;
		public static final int update_common_dialog_cancel_btn_bg_pressed = 0x73020008;
		public static final int update_common_dialog_cancel_btn_bg_selector = 0x73020009;
		public static final int update_common_dialog_confirm_btn_bg_pressed = 0x7302000a;
		public static final int update_common_dialog_confirm_btn_bg_selector = 0x7302000b;
		public static final int update_common_dialog_force_confirm_btn_bg_pressed = 0x7302000c;
		public static final int update_common_dialog_force_confirm_btn_bg_selector = 0x7302000d;
		public static final int update_dialog_icon = 0x7302000e;
	}
	
	public static final class id {
		public static final int auth_login_btn = 0x73090017;
		public static final int auth_login_info_ll = 0x73090012;
		public static final int auth_login_iv = 0x73090011;
		public static final int auth_login_logonId_change_tv = 0x73090014;
		public static final int auth_login_logonId_tv = 0x73090013;
		public static final int auth_login_rl = 0x73090010;
		public static final int auth_login_source = 0x73090016;
		public static final int auth_login_tip_ll = 0x73090015;
		public static final int authlogin_titlebar = 0x7309000e;
		public static final int avatar_cropper = 0x73090003;
		public static final int btn_change_phone_number = 0x7309000d;
		public static final int btn_confirm_verify_code = 0x7309000c;
		public static final int btn_send_verify_code = 0x7309000a;
		public static final int clip_bottom = 0x7309001f;
		public static final int clip_left = 0x7309001c;
		public static final int clip_right = 0x7309001e;
		public static final int clip_top = 0x7309001d;
		public static final int clip_window = 0x73090020;
		public static final int crop_window = 0x73090021;
		public static final int et_verify_code = 0x73090009;
		public static final int normal_layout = 0x7309000f;
		public static final int other_error_flowtip_view = 0x73090019;
		public static final int other_error_layout = 0x73090018;
		public static final int retry_dialog_cancel_btn_layout = 0x73090033;
		public static final int retry_dialog_cancel_btn_tv = 0x73090034;
		public static final int retry_dialog_confirm_btn_tv = 0x73090035;
		public static final int retry_dialog_content_tv = 0x73090032;
		public static final int retry_dialog_context_layout = 0x73090031;
		public static final int retry_dialog_title_layout = 0x7309002f;
		public static final int retry_dialog_title_tv = 0x73090030;
		public static final int rpc_error_flowtip_view = 0x7309001b;
		public static final int rpc_error_layout = 0x7309001a;
		public static final int scroll_container = 0x73090005;
		public static final int security_auth_realname_certi = 0x73090000;
		public static final int security_auth_realname_name = 0x73090001;
		public static final int switchLanguage = 0x73090022;
		public static final int title_bar = 0x73090004;
		public static final int titlebar = 0x73090002;
		public static final int tv_area_code = 0x73090007;
		public static final int tv_mobileno = 0x73090008;
		public static final int tv_msg = 0x73090006;
		public static final int tv_verify_error_msg = 0x7309000b;
		public static final int update_cancel_tv = 0x7309002c;
		public static final int update_confirm_tv = 0x7309002e;
		public static final int update_icon_iv = 0x73090024;
		public static final int update_icon_ll = 0x73090023;
		public static final int update_line_viewone = 0x7309002a;
		public static final int update_line_viewtwo = 0x7309002d;
		public static final int update_ll_bottom = 0x7309002b;
		public static final int update_msg_ll = 0x73090027;
		public static final int update_msg_scrollview = 0x73090028;
		public static final int update_msg_tv = 0x73090029;
		public static final int update_title_ll = 0x73090025;
		public static final int update_title_tv = 0x73090026;
		
	}
	
	public static final class string {
		public static final int change_account_login = 0x73060019;
		public static final int input_verify_code = 0x73060058;
		public static final int send_verify_code = 0x73060059;
		public static final int update_fail_retry = 0x73060050;
		public static final int update_fail_retry_title = 0x73060051;
		public static final int language_switch = 0x73060022;
	
		public static final int about_update_find_new_version = 0x73060000;
		public static final int about_update_force_process = 0x73060001;
		public static final int about_update_next_time_to_choice = 0x73060002;
		public static final int about_update_now = 0x73060003;
		public static final int alipay_auth_title = 0x73060004;
		public static final int alipay_cancel = 0x73060005;
		public static final int alipay_cannot = 0x73060006;
		public static final int alipay_close = 0x73060007;
		public static final int alipay_dont_continuous_digital = 0x73060008;
		public static final int alipay_dont_digital_idcard = 0x73060009;
		public static final int alipay_dont_digital_inphone = 0x7306000a;
		public static final int alipay_dont_same_digital = 0x7306000b;
		public static final int alipay_download = 0x7306000c;
		public static final int alipay_download_failed = 0x7306000d;
		public static final int alipay_download_finished = 0x7306000e;
		public static final int alipay_face_i_know = 0x7306000f;
		public static final int alipay_password_unequal_reinput = 0x73060010;
		public static final int alipay_sms_code_delay_tip = 0x73060011;
		public static final int alipay_unset = 0x73060012;
		public static final int alipay_wallet = 0x73060013;
		public static final int application_name = 0x73060014;
		public static final int auth_login_now = 0x73060015;
		public static final int auth_login_tip = 0x73060016;
		public static final int authcenter_validate_username_not_null = 0x73060017;
		public static final int avatar_crop_image_use = 0x73060018;
		public static final int client_update_desc = 0x7306001a;
		public static final int download_new_version = 0x7306001b;
		public static final int enable_now = 0x7306001c;
		public static final int exit_wallet = 0x7306001d;
		public static final int fine = 0x7306001e;
		public static final int foundNewVersion = 0x7306001f;
		public static final int get_authtoken_failed = 0x73060020;
		public static final int go_back_bizapp = 0x73060021;
		public static final int logout_current_account = 0x73060023;
		public static final int logout_trust_msg = 0x73060024;
		public static final int logout_trust_no = 0x73060025;
		public static final int logout_trust_yes = 0x73060026;
		public static final int network_error_sub_tip = 0x73060027;
		public static final int network_error_tip = 0x73060028;
		public static final int no_camera_app = 0x73060029;
		public static final int no_camera_permission = 0x7306002a;
		public static final int no_image_app = 0x7306002b;
		public static final int open_gesture_unlock = 0x7306002c;
		public static final int open_no = 0x7306002d;
		public static final int open_now = 0x7306002e;
		public static final int retry_download = 0x7306002f;
		public static final int retry_download_title = 0x73060030;
		public static final int retry_get_appinfo = 0x73060031;
		public static final int security_back_paypwd_dialog = 0x73060032;
		public static final int security_baoLing = 0x73060033;
		public static final int security_certified = 0x73060034;
		public static final int security_complete_userQ_info = 0x73060035;
		public static final int security_complete_userQ_info_fail = 0x73060036;
		public static final int security_complete_userQ_info_succ = 0x73060037;
		public static final int security_complete_userQ_info_succ_pwd = 0x73060038;
		public static final int security_confirm = 0x73060039;
		public static final int security_connect_network_fail = 0x7306003a;
		public static final int security_downloading_new_version = 0x7306003b;
		public static final int security_find_new_version = 0x7306003c;
		public static final int security_inDependentPwd = 0x7306003d;
		public static final int security_login_text = 0x7306003e;
		public static final int security_otp_network_error_2 = 0x7306003f;
		public static final int security_pay_pwd_txt = 0x73060040;
		public static final int security_positiveButton = 0x73060041;
		public static final int security_sure = 0x73060042;
		public static final int security_taobao_sso_login_welcome = 0x73060043;
		public static final int security_update_now = 0x73060044;
		public static final int security_validate_title_txt = 0x73060045;
		public static final int send_verify_code_again = 0x7306005a;
		public static final int send_verify_code_countdown = 0x7306005b;
		public static final int setting_now = 0x73060046;
		public static final int silent_auth_login_error = 0x7306005c;
		public static final int silent_auth_login_error_confirm = 0x7306005d;
		public static final int silent_update_default_desc = 0x73060047;
		public static final int silent_update_find_new_version = 0x73060048;
		public static final int silent_update_install = 0x73060049;
		public static final int silent_update_next_time = 0x7306004a;
		public static final int simple_pwd_set_success = 0x7306004b;
		public static final int simple_pwd_set_success_tip = 0x7306004c;
		public static final int srcnotsupported = 0x7306004d;
		public static final int titlebar_back = 0x7306004e;
		public static final int update_cancel = 0x7306004f;		
		public static final int upgrade_cdp_default_tip = 0x73060052;
		public static final int upgrade_download_failed = 0x73060053;
		public static final int user_change_account = 0x73060054;
		
		public static final int dialog_back_msg = 0x73060057;
		public static final int dialog_action_cancel = 0x73060055;
		public static final int dialog_action_change_phone = 0x73060056;
		public static final int switch_msg = 0x7306005f;
		public static final int switch_no = 0x73060060;
		public static final int switch_now = 0x73060061;
		public static final int upgrade_cdpurl_invalid_tip = 0x73060062;
		public static final int sms_verify_change_phone_number = 0x7306005e;

	}
	
	public static final class xml {
		public static final int account_upgrade_fprovider_paths = 0x73050000;
	}
	public static final class style {
		public static final int floatingAni = 0x730a0000;
		public static final int floatingStyle = 0x730a0001;
		public static final int security_dialog = 0x730a0002;
		public static final int security_registed_dialog = 0x730a0003;
		public static final int title_text = 0x730a0004;
		public static final int updateCommonDialogTheme = 0x730a0005;
	}
	
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x73080000;
		public static final int activity_vertical_margin = 0x73080001;
	}
	
	public static final class anim {
		public static final int buttom_in = 0x73040000;
		public static final int buttom_out = 0x73040001;
	}
	
	public static final class styleable {
		public static final int ClipWindowView_bgColor = 0x00000003;
		/**
		 * 设置裁剪框与边的间距
		 */
		public static final int ClipWindowView_clipMargin = 0x00000001;
		public static final int[] ClipWindowView = { 
				// 裁剪框的线宽
				0x73010000, 
				// 裁剪框与边框的间距
				0x73010001,
				// 裁剪框的形状 
				0x73010002,
				0x73010003
		};      
	    public static final int ClipWindowView_borderWidth = 0;
	    /**
		 * 裁剪框的形状
		 */
	    public static final int ClipWindowView_windowShape = 2;
	}
}
