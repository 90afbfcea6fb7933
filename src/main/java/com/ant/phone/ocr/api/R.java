package com.ant.phone.ocr.api;

public final class R {
	public final static class id {
		public static final int title_ly = 0x7b270003;
		public static final int cameraContainer = 0x7b270001;
		public static final int capture_mask = 0x7b270002;
		public static final int white_bottom = 0x7b270004;
		public static final int tv_rect_tip = 0x7b270005;
		public static final int previewIv = 0x7b270006;
        public static final int progress_loading_text = 0x7b270012;
        public static final int progress_current_text = 0x7b270011;
		public static final int bottomBar = 0x7b270007;
		public static final int takeAgain = 0x7b270008;
		public static final int usePhoto = 0x7b270009;
		public static final int quality_tip = 0x7b27000a;
		public static final int credit_tip = 0x7b27000b;
		public static final int progress_container = 0x7b27000c;
		public static final int ivBack = 0x7b27000d;
		public static final int loadingview = 0x7b27000e;
		public static final int root_view = 0x7b270000;
        public static final int progress_layout = 0x7b27000f;
        public static final int progressBar = 0x7b270010;
    }
	public final static class drawable {
		public static final int au_pullrefresh_progress = 0x7b220000;
		public static final int ic_capture_normal = 0x7b220002;
		public static final int ic_capture_pressed = 0x7b220003;
		public static final int ic_change_camera = 0x7b220004;
		public static final int ic_close = 0x7b220005;
		public static final int ic_flash_off = 0x7b220007;
		public static final int ic_flash_on = 0x7b220008;
		public static final int selector_capture_v2_btn = 0x7b220009;
		public static final int ic_credit = 0x7b220006;
        public static final int big_progress_bar = 0x7b220001;
	}

    public final static class string {
        public static final int cancel = 2065956864;
        public static final int capture_rect_tip = 2065956865;
        public static final int confirm = 2065956866;
        public static final int engine_init_fail = 2065956867;
        public static final int network_tip = 2065956868;
        public static final int no_network = 2065956869;
        public static final int scan_card = 2065956870;
        public static final int ai_recognizing_tip = 2065956871;
        public static final int capture = 2065956872;
        public static final int clear_water_mark = 2065956873;
        public static final int credit_tip = 2065956874;
        public static final int filter_name_heibai = 2065956875;
        public static final int filter_name_rixi = 2065956876;
        public static final int filter_name_tianmei = 2065956877;
        public static final int filter_name_yuanpian = 2065956878;
        public static final int flashlight_closed = 2065956879;
        public static final int flashlight_opend = 2065956880;
        public static final int image_quality_low = 2065956881;
        public static final int latest_14day_video = 2065956882;
        public static final int latest_used = 2065956883;
        public static final int loadingview_loadingText = 2065956884;
        public static final int no_face_detected = 2065956885;
        public static final int open_filter_panel = 2065956886;
        public static final int open_water_mark_panel = 2065956887;
        public static final int record_again = 2065956888;
        public static final int record_video = 2065956889;
        public static final int remove_filter_panel = 2065956890;
        public static final int remove_guide = 2065956891;
        public static final int remove_water_mark_panel = 2065956892;
        public static final int str_add_one_more = 2065956893;
        public static final int str_cancel = 2065956894;
        public static final int str_done = 2065956895;
        public static final int str_retry = 2065956896;
        public static final int switch_to_back_camera = 2065956897;
        public static final int switch_to_front_camera = 2065956898;
        public static final int tips_beauty_off = 2065956899;
        public static final int tips_beauty_on = 2065956900;
        public static final int tips_camera_error = 2065956901;
        public static final int tips_leave_to_cancel = 2065956902;
        public static final int tips_mic_error = 2065956903;
        public static final int tips_press_to_record = 2065956904;
        public static final int tips_record_too_short = 2065956905;
        public static final int tips_sdcard_error = 2065956906;
        public static final int tips_sdcard_not_enough = 2065956907;
        public static final int tips_take_pic_error = 2065956908;
        public static final int tips_unable_to_flush = 2065956909;
        public static final int tips_up_to_cancel = 2065956910;
        public static final int turn_off_beauty = 2065956911;
        public static final int turn_off_flash = 2065956912;
        public static final int turn_on_beauty = 2065956913;
        public static final int turn_on_flash = 2065956914;
        public static final int use_photo = 2065956915;
        public static final int video = 2065956916;
        public static final int video_tips_double_click = 2065956917;
    }

    public final static class layout {
        public static final int activity_capture = 2065891328;
        public static final int activity_record_preview = 0x7b230001;
        public static final int loading_view = 0x7b230002;
    }

}
