package com.alipay.android.phone.emotionmaker;

public final class R {
    /**
     * Color resource ids. Each value must match the id in the compiled resource table.
     */
    public static final class color {
        public static final int capture_mask_stroke = 0x20e60001;
        public static final int emotion_icon_text_normal = 0x20e60003;
        public static final int white = 0x20e60005;
        public static final int blue = 0x20e60000;
        public static final int emotion_maker_top_bg = 0x20e60004;
        public static final int divide = 0x20e60002;
    }

    /**
     * Drawable resource ids. The values must stay in step with the compiled resource table.
     */
    public static final class drawable {
        /**
         * The back button shows btn_back, or btn_close when the capture screen is opened with
         * isFromMakerActivity set.
         */
        public static final int btn_back = 0x20e20000;
        public static final int btn_close = 0x20e20001;
        public static final int btn_import_ok = 0x20e20002;
        public static final int btn_import_photo = 0x20e20003;
        public static final int btn_switch_camera = 0x20e20004;
        public static final int btn_take_picture = 0x20e20005;
        public static final int icon_image_selected_bg = 0x20e20006;
        /**
         * img_head_mask_01 to 05 are the overlays drawn over the preview, one for each selectable mask
         * 1 to 5.
         */
        public static final int img_head_mask_01 = 0x20e20007;
        public static final int img_head_mask_02 = 0x20e20008;
        public static final int img_head_mask_03 = 0x20e20009;
        public static final int img_head_mask_04 = 0x20e2000a;
        public static final int img_head_mask_05 = 0x20e2000b;
        /**
         * The filter drawables with the same number are used as alpha masks when the cropped face is
         * saved, so each number must keep its pair.
         */
        public static final int img_head_mask_filter_01 = 0x20e2000c;
        public static final int img_head_mask_filter_02 = 0x20e2000d;
        public static final int img_head_mask_filter_03 = 0x20e2000e;
        public static final int img_head_mask_filter_04 = 0x20e2000f;
        public static final int img_head_mask_filter_05 = 0x20e20010;
        public static final int img_head_mask_normal_01 = 0x20e20011;
        public static final int img_head_mask_normal_02 = 0x20e20012;
        public static final int img_head_mask_normal_03 = 0x20e20013;
        public static final int img_head_mask_normal_04 = 0x20e20014;
        public static final int img_head_mask_normal_05 = 0x20e20015;
        public static final int img_head_mask_normal_selected_01 = 0x20e20016;
        public static final int img_head_mask_normal_selected_02 = 0x20e20017;
        public static final int img_head_mask_normal_selected_03 = 0x20e20018;
        public static final int img_head_mask_normal_selected_04 = 0x20e20019;
        public static final int img_head_mask_normal_selected_05 = 0x20e2001a;
        public static final int img_head_mask_selector_01 = 0x20e2001b;
        public static final int img_head_mask_selector_02 = 0x20e2001c;
        public static final int img_head_mask_selector_03 = 0x20e2001d;
        public static final int img_head_mask_selector_04 = 0x20e2001e;
        public static final int img_head_mask_selector_05 = 0x20e2001f;
        public static final int remake_bg = 0x20e20020;
        public static final int save_emotion_bg = 0x20e20021;
        public static final int toast_bg = 0x20e20022;
    }

    /**
     * View ids used by the capture screen layout. Values must match the compiled resource table.
     */
    public static final class id {
        public static final int toast_container = 0x20e7001c;
        public static final int top_container = 0x20e70010;
        public static final int take_photo_mode_container = 0x20e70001;
        public static final int bottom_container = 0x20e70003;
        public static final int btn_takePicture = 0x20e70005;
        public static final int footer_button = 0x20e70024;
        public static final int emotion_maker_thumbnail = 0x20e70019;
        public static final int error_view = 0x20e70018;
        public static final int btn_importPhoto = 0x20e70004;
        public static final int message = 0x20e7001e;
        /**
         * The radio buttons img_head_mask_01 to 05 in this group map to selectedMask 1 to 5.
         */
        public static final int img_head_mask_group = 0x20e70006;
        public static final int img_head_mask_01 = 0x20e70007;
        public static final int emotion_maker_gifview = 0x20e7001b;
        public static final int img_head_mask_05 = 0x20e7000b;
        public static final int footer_divider = 0x20e70020;
        public static final int emotion_maker_progress = 0x20e7001a;
        public static final int capture_mask_top_stroke = 0x20e7000e;
        public static final int save_button = 0x20e70028;
        public static final int icon_image = 0x20e70013;
        public static final int confirm_view = 0x20e70002;
        public static final int emotion_making = 0x20e70023;
        public static final int emotion_loading = 0x20e70021;
        public static final int capture_mask_container = 0x20e7000c;
        public static final int emotion_maker_head_list_view = 0x20e70016;
        public static final int img_head_mask_02 = 0x20e70008;
        public static final int save_container = 0x20e70026;
        /**
         * The on-screen size of capture_mask sets both the mask scale and the size of the face crop.
         */
        public static final int capture_mask = 0x20e7000d;
        public static final int titleBar = 0x20e70015;
        /**
         * The right edge of the left stroke and the bottom edge of the top stroke give the top-left
         * corner of the crop.
         */
        public static final int capture_mask_left_stroke = 0x20e7000f;
        public static final int footer = 0x20e70022;
        public static final int emotion_saving = 0x20e70027;
        public static final int save_progress = 0x20e7001d;
        public static final int icon_title = 0x20e70014;
        public static final int capture_container = 0x20e70000;
        public static final int btn_switch_camera = 0x20e70012;
        public static final int emotion_maker_content = 0x20e70017;
        public static final int remake_button = 0x20e70025;
        public static final int emotion_sticker_list_view = 0x20e7001f;
        public static final int back_btn = 0x20e70011;
        public static final int img_head_mask_03 = 0x20e70009;
        public static final int img_head_mask_04 = 0x20e7000a;
    }

    /**
     * Layout ids. emotion_capture_activity is the content view of EmotionCaptureActivity.
     */
    public static final class layout {
        public static final int emotion_capture_activity = 0x20e30000;
        public static final int emotion_maker_grid_item = 0x20e30003;
        public static final int emotion_maker_activity = 0x20e30002;
        public static final int emotion_icon_list_item = 0x20e30001;
        public static final int emotion_saving_toast = 0x20e30004;
        public static final int emotion_sticker_list_fragment = 0x20e30005;
    }

    /**
     * String resource ids used by the capture screen.
     */
    public static final class string {
        /**
         * request_permission_failed and permission_tips form the alert shown when camera permission is
         * refused.
         */
        public static final int request_permission_failed = 0x20e4000e;
        public static final int permission_tips = 0x20e4000d;
        public static final int emotion_maker_title = 0x20e40000;
        public static final int emotion_icon_title = 0x20e40003;
        public static final int emotion_preparing = 0x20e40004;
        public static final int emotion_save_failed = 0x20e40006;
        public static final int OK = 0x20e40001;
        public static final int download_error_tips = 0x20e40002;
        public static final int emotion_remake = 0x20e40005;
        public static final int emotion_save_success = 0x20e40007;
        public static final int emotion_saving = 0x20e40008;
        public static final int emotion_send = 0x20e40009;
        public static final int emotion_to_save = 0x20e4000a;
        public static final int init_rpc_faild_tips = 0x20e4000b;
        public static final int open_camera_faild = 0x20e4000c;
        /**
         * Text for the finish button of the photo picker when importing a photo.
         */
        public static final int select_photo_finish = 0x20e4000f;
        public static final int tips_take_pic_error = 0x20e40010;
        public static final int try_again = 0x20e40011;
        public static final int unzip_error_tips = 0x20e40012;
    }
}
