package com.lorrezo.android.component.publish;

public final class R {
    public static final class anim {
        public static final int anim_publish_icon = 1998848000;
        public static final int effect_select_pop_down = 1998848001;
        public static final int effect_select_pop_up = 1998848002;
    }

    public static final class attr {
        public static final int horizontal_leftmargin = 1998651392;
        public static final int horizontal_rightmargin = 1998651393;
        public static final int vertical_bottommargin = 1998651395;
        public static final int vertical_topmargin = 1998651394;
    }

    public static final class color {
        public static final int custom_text_color = 1998913536;
        public static final int custon_text_backgroud = 1998913537;
        public static final int photo_background = 1998913538;
        public static final int photo_foreground_pressed = 1998913539;
        public static final int titlebar_btn_press = 1998913540;
        public static final int titlebar_btn_trans = 1998913541;
    }

    public static final class drawable {
        public static final int btn_blue_selector = 1998716928;
        public static final int bucket_item_bg = 1998716929;
        public static final int bucket_item_bg_normal = 1998716998;
        public static final int bucket_item_bg_press = 1998716999;
        public static final int capture_1_1_icon = 1998716930;
        public static final int capture_3_4_icon = 1998716931;
        public static final int capture_back_icon_black = 1998716932;
        public static final int capture_back_icon_white = 1998716933;
        public static final int capture_beautyface_close_black = 1998716934;
        public static final int capture_beautyface_close_white = 1998716935;
        public static final int capture_beautyface_open_black = 1998716936;
        public static final int capture_beautyface_open_white = 1998716937;
        public static final int capture_filter_icon = 1998716938;
        public static final int capture_flashlight_close_black = 1998716939;
        public static final int capture_flashlight_close_white = 1998716940;
        public static final int capture_flashlight_open_black = 1998716941;
        public static final int capture_flashlight_open_white = 1998716942;
        public static final int capture_icon = 1998716943;
        public static final int capture_switch_camera_black = 1998716944;
        public static final int capture_switch_camera_white = 1998716945;
        public static final int comment_img_load_error = 1998716946;
        public static final int default_avatar = 1998716947;
        public static final int default_gallery = 1998716948;
        public static final int default_photo = 1998716949;
        public static final int drawable_default = 1998716950;
        public static final int eye = 1998716951;
        public static final int filter_back_icon = 1998716952;
        public static final int filter_img_selected = 1998716953;
        public static final int filter_img_unselected = 1998716954;
        public static final int filter_iv_bg = 1998716955;
        public static final int icon_rotate = 1998716956;
        public static final int icon_zoom_in = 1998716957;
        public static final int icon_zoom_out = 1998716958;
        public static final int line = 1998716959;
        public static final int loading_img = 1998716960;
        public static final int photo_activity_close = 1998716961;
        public static final int photo_grid_cover_selected = 1998716962;
        public static final int photo_preview_comment_icon = 1998716963;
        public static final int photo_preview_liked_icon = 1998716964;
        public static final int photo_preview_unlike_icon = 1998716965;
        public static final int photo_select_album_arrow = 1998716966;
        public static final int photo_select_album_arrow_down = 1998716967;
        public static final int photo_select_album_arrow_up = 1998716968;
        public static final int photo_select_guide = 1998716969;
        public static final int photo_selected = 1998716970;
        public static final int photo_selector = 1998716971;
        public static final int photo_unselect = 1998716972;
        public static final int preview_shape_bottom = 1998716973;
        public static final int preview_shape_titlebar = 1998716974;
        public static final int public_photo_bg = 1998716975;
        public static final int public_view_add_btn_bg_gray = 1998716976;
        public static final int public_view_add_btn_bg_orange = 1998716977;
        public static final int public_view_add_btn_src_gray = 1998716978;
        public static final int public_view_add_btn_src_orange = 1998716979;
        public static final int publish_bg = 1998716980;
        public static final int publish_close = 1998716981;
        public static final int publish_comment_icon = 1998716982;
        public static final int publish_image_icon = 1998716983;
        public static final int publish_list_icon = 1998716984;
        public static final int publish_video_icon = 1998716985;
        public static final int shot_icon = 1998716986;
        public static final int small_arrow = 1998716987;
        public static final int tag_bg = 1998716988;
        public static final int tag_img_selected = 1998716989;
        public static final int tag_img_unselected = 1998716990;
        public static final int tag_iv_bg = 1998716991;
        public static final int tag_tail_left = 1998716992;
        public static final int tag_tail_right = 1998716993;
        public static final int title_bar_btn_bg_selector = 1998716994;
        public static final int titlebar_back_white = 1998716995;
        public static final int titlebar_download_white = 1998716996;
        public static final int video_icon = 1998716997;
    }

    public static final class id {
        public static final int back = 1998979149;
        public static final int beauty_face = 1998979151;
        public static final int bt_back = 1998979103;
        public static final int bt_finish = 1998979105;
        public static final int btn_add = 1998979072;
        public static final int btn_capture = 1998979156;
        public static final int cameraContainer = 1998979075;
        public static final int cameraIv = 1998979138;
        public static final int camera_control_panel = 1998979076;
        public static final int capture_control_panel = 1998979077;
        public static final int cb_selected = 1998979141;
        public static final int close = 1998979148;
        public static final int comment_view = 1998979091;
        public static final int container = 1998979147;
        public static final int divider = 1998979073;
        public static final int empty_tips = 1998979102;
        public static final int filterList = 1998979159;
        public static final int filter_view = 1998979123;
        public static final int fl_buckets = 1998979100;
        public static final int fl_need_cut_zone = 1998979113;
        public static final int fl_no_need_cut_zone = 1998979111;
        public static final int flash_light = 1998979152;
        public static final int follow_action_wrap = 1998979087;
        public static final int guide = 1998979096;
        public static final int gv_photo = 1998979099;
        public static final int img_comment = 1998979143;
        public static final int img_upload_err_btn = 1998979146;
        public static final int img_upload_process = 1998979145;
        public static final int ivFilter = 1998979157;
        public static final int iv_add_tags = 1998979130;
        public static final int iv_album = 1998979118;
        public static final int iv_arrow_left = 1998979129;
        public static final int iv_arrow_right = 1998979133;
        public static final int iv_back = 1998979084;
        public static final int iv_cover = 1998979140;
        public static final int iv_download = 1998979086;
        public static final int iv_photo = 1998979137;
        public static final int iv_play_btn = 1998979110;
        public static final int iv_select_filter = 1998979134;
        public static final int iv_video_cover = 1998979107;
        public static final int like_icon = 1998979089;
        public static final int like_layout = 1998979088;
        public static final int like_text = 1998979090;
        public static final int ll_bottom = 1998979127;
        public static final int ll_bottom_container = 1998979079;
        public static final int ll_tags_container = 1998979124;
        public static final int ll_tags_filter_container = 1998979121;
        public static final int ll_vp_container = 1998979136;
        public static final int lv_buckets = 1998979101;
        public static final int ociv_author_avatar = 1998979080;
        public static final int photo_edit_view = 1998979092;
        public static final int photoview_layout = 1998979094;
        public static final int public_photo_list = 1998979142;
        public static final int rl_bottom_left = 1998979128;
        public static final int rl_bottom_right = 1998979132;
        public static final int rl_select_bar = 1998979095;
        public static final int rl_title_bar = 1998979083;
        public static final int rl_top_bar = 1998979108;
        public static final int rotate_view = 1998979098;
        public static final int select_photo_layout = 1998979093;
        public static final int sv_tag_container = 1998979125;
        public static final int switch_size = 1998979153;
        public static final int swtich_camera = 1998979150;
        public static final int tag_iv_tail_left = 1998979160;
        public static final int tag_tv_content = 1998979161;
        public static final int tag_tv_tail_right = 1998979162;
        public static final int tags_container = 1998979126;
        public static final int thumb = 1998979154;
        public static final int tip_view = 1998979074;
        public static final int toggle_filter = 1998979155;
        public static final int tvFilterName = 1998979158;
        public static final int tv_add_tags = 1998979131;
        public static final int tv_album_count = 1998979120;
        public static final int tv_album_name = 1998979119;
        public static final int tv_author_name = 1998979081;
        public static final int tv_bucket = 1998979104;
        public static final int tv_content = 1998979082;
        public static final int tv_divider = 1998979109;
        public static final int tv_edit_hint = 1998979114;
        public static final int tv_edit_need = 1998979115;
        public static final int tv_edit_no_need = 1998979112;
        public static final int tv_hint = 1998979122;
        public static final int tv_index = 1998979085;
        public static final int tv_no_photo = 1998979106;
        public static final int tv_select_filter = 1998979135;
        public static final int videoTimeTv = 1998979139;
        public static final int video_cut_view = 1998979117;
        public static final int video_icon = 1998979144;
        public static final int video_play_view = 1998979116;
        public static final int vp_base_app = 1998979078;
        public static final int zoom_view = 1998979097;
    }

    public static final class layout {
        public static final int activity_capture = 1998782464;
        public static final int activity_o2o_photo_preview = 1998782465;
        public static final int activity_photo_edit = 1998782466;
        public static final int activity_photo_select = 1998782467;
        public static final int activity_video_preview = 1998782468;
        public static final int activity_video_preview_edit = 1998782469;
        public static final int album_item = 1998782470;
        public static final int photo_edit = 1998782471;
        public static final int photo_grid = 1998782472;
        public static final int public_photo_move = 1998782473;
        public static final int public_photo_move_add = 1998782474;
        public static final int publicview_img_grid_item = 1998782475;
        public static final int publicview_img_grid_move_item = 1998782476;
        public static final int publish_content_panel = 1998782477;
        public static final int view_camera_control_panel = 1998782478;
        public static final int view_capture_control_panel = 1998782479;
        public static final int view_custom_title_bar = 1998782480;
        public static final int view_filter_item = 1998782481;
        public static final int view_filter_select = 1998782482;
        public static final int view_tag_with_tail = 1998782483;
    }

    public static final class string {
        public static final int lc_certified_set = 1999044608;
        public static final int lc_certified_set_cancel = 1999044609;
        public static final int lc_certified_set_tips = 1999044610;
        public static final int max_message = 1999044611;
        public static final int str_edit_video_hint = 1999044612;
    }

    public static final class styleable {
        public static final int[] PublishPhotoView = {1998651392, 1998651393, 1998651394, 1998651395};
        public static final int PublishPhotoView_horizontal_leftmargin = 0;
        public static final int PublishPhotoView_horizontal_rightmargin = 1;
        public static final int PublishPhotoView_vertical_bottommargin = 3;
        public static final int PublishPhotoView_vertical_topmargin = 2;
    }
}
