package com.alipay.android.phone.emotion;

public final class R {

    public static final class anim {
        public static final int refresh_rotate = 1090781184;
    }

    public static final class attr {
        public static final int emoi_drag_id = 1090584576;
    }

    public static final class color {
        public static final int TextColorBlack = 1090912256;
        public static final int backgroudColor = 1090912257;
        public static final int colorBlack = 1090912258;
        public static final int color_list_divider = 1090912259;
        public static final int colorccc = 1090912260;
        public static final int gary = 1090912261;
        public static final int line = 1090912262;
        public static final int text_light_gray = 1090912263;
        public static final int white = 1090912264;
    }

    public static final class dimen {
        public static final int line_width = 1090977792;
        public static final int size_16 = 1090977793;
    }

    public static final class drawable {
        public static final int btn_red_bg = 1090650112;
        public static final int btn_red_bg_press = 1090650113;
        public static final int bubble = 1090650114;
        public static final int custom_emotion_item_bg = 1090650115;
        public static final int dotted_line = 1090650116;
        public static final int dotted_line_unit = 1090650117;
        public static final int download_cancel_normal = 1090650118;
        public static final int downloaded_bg = 1090650119;
        public static final int emotion_already_downloaded = 1090650120;
        public static final int emotion_background_pressed = 1090650121;
        public static final int emotion_delete = 1090650122;
        public static final int emotion_detail_bg = 1090650123;
        public static final int emotion_icon_foreground = 1090650124;
        public static final int emotion_new_flag = 1090650125;
        public static final int emotion_tab_normal = 1090650126;
        public static final int emotion_tab_selected = 1090650127;
        public static final int icon_add = 1090650128;
        public static final int icon_basic_emotion = 1090650129;
        public static final int icon_cloud = 1090650130;
        public static final int icon_custom_emotion = 1090650131;
        public static final int icon_custom_list = 1090650132;
        public static final int icon_emoji_all = 1090650133;
        public static final int icon_emoji_vip = 1090650134;
        public static final int icon_emotion_del_normal = 1090650135;
        public static final int icon_emotion_del_press = 1090650136;
        public static final int icon_emotion_store = 1090650137;
        public static final int icon_gif = 1090650138;
        public static final int icon_manager = 1090650139;
        public static final int icon_more_selector = 1090650140;
        public static final int icon_rotate = 1090650141;
        public static final int icon_search_emotion = 1090650142;
        public static final int icon_select = 1090650143;
        public static final int icon_selected = 1090650144;
        public static final int icon_setting_emotion = 1090650145;
        public static final int icon_share_selector = 1090650146;
        public static final int icon_sjb = 1090650147;
        public static final int icon_sz = 1090650148;
        public static final int icon_xyer = 1090650149;
        public static final int keyboard = 1090650150;
        public static final int list_item_selector = 1090650151;
        public static final int preview_bg = 1090650152;
        public static final int progress_appitem = 1090650153;
        public static final int red_btn_bg = 1090650154;
        public static final int red_btn_disable = 1090650155;
        public static final int red_dot_icon = 1090650156;
        public static final int round_dot = 1090650157;
        public static final int round_dot_selected = 1090650158;
        public static final int sort_drag = 1090650159;
    }

    public static final class id {
        public static final int btn_del = 1091043340;
        public static final int btn_download_emoi = 1091043364;
        public static final int btn_download_over = 1091043365;
        public static final int btn_emoi = 1091043389;
        public static final int btn_make_emoi = 1091043396;
        public static final int btn_stop = 1091043346;
        public static final int btn_sync = 1091043345;
        public static final int declare_service = 1091043360;
        public static final int drag_icon_id = 1091043328;
        public static final int dslv_emoi_sort_list = 1091043390;
        public static final int emoi_avatar = 1091043361;
        public static final int emoi_desc = 1091043395;
        public static final int emoi_download = 1091043362;
        public static final int emoi_download_cancel = 1091043354;
        public static final int emoi_download_desc = 1091043363;
        public static final int emoi_download_progress = 1091043353;
        public static final int emoi_download_progress_info = 1091043352;
        public static final int emoi_download_progress_status = 1091043366;
        public static final int emoi_make = 1091043394;
        public static final int emoi_name = 1091043397;
        public static final int emoi_package_desc = 1091043398;
        public static final int emoi_package_download_time = 1091043369;
        public static final int emoi_package_info = 1091043367;
        public static final int emoi_package_name = 1091043368;
        public static final int emotionContent = 1091043381;
        public static final int emotion_detail_copyright = 1091043359;
        public static final int emotion_detail_desciption = 1091043356;
        public static final int emotion_detail_forword_button = 1091043355;
        public static final int emotion_detail_name = 1091043348;
        public static final int emotion_detail_submit_button = 1091043351;
        public static final int emotion_detail_thumbnail = 1091043358;
        public static final int emotion_detail_tips = 1091043357;
        public static final int emotion_detail_use_fee = 1091043350;
        public static final int emotion_detail_use_limit = 1091043349;
        public static final int emotion_gird = 1091043336;
        public static final int emotion_grid = 1091043386;
        public static final int emotion_tab = 1091043405;
        public static final int emotion_tab_scrollview = 1091043404;
        public static final int emtion_detail_big_icon = 1091043347;
        public static final int fl_emoi_layout = 1091043392;
        public static final int gif_view = 1091043332;
        public static final int icon_select = 1091043333;
        public static final int icon_sync_status = 1091043342;
        public static final int image = 1091043329;
        public static final int img_emoi_icon = 1091043388;
        public static final int img_emoi_info = 1091043391;
        public static final int img_new_emoi = 1091043393;
        public static final int iv_new = 1091043400;
        public static final int iv_reddot = 1091043401;
        public static final int layout_del = 1091043337;
        public static final int layout_sync = 1091043341;
        public static final int line = 1091043338;
        public static final int listview = 1091043370;
        public static final int ll_guide_round = 1091043403;
        public static final int ll_packageInfo = 1091043387;
        public static final int scroll_view = 1091043335;
        public static final int sendBtn = 1091043375;
        public static final int short_cut = 1091043330;
        public static final int singleTitleItem = 1091043382;
        public static final int tab_image = 1091043399;
        public static final int tip = 1091043385;
        public static final int titleBar = 1091043334;
        public static final int tl_edit_ll = 1091043376;
        public static final int tl_main = 1091043371;
        public static final int tl_reply_edit = 1091043377;
        public static final int tl_reply_edit_ll = 1091043374;
        public static final int tl_reply_edit_rl = 1091043372;
        public static final int tl_reply_emotion = 1091043378;
        public static final int tl_reply_seprator = 1091043373;
        public static final int tl_reply_seprator_bottom = 1091043380;
        public static final int tl_replay_edit_seprator = 1091043379;
        public static final int tv_badge = 1091043406;
        public static final int tv_custom_emotion = 1091043383;
        public static final int tv_download_list = 1091043384;
        public static final int tv_network_status = 1091043344;
        public static final int tv_sync_status = 1091043343;
        public static final int tv_total_num = 1091043339;
        public static final int viewpager = 1091043402;
    }

    public static final class layout {
        public static final int charlet_emotion_item = 1090715648;
        public static final int chat_emotion_tips = 1090715649;
        public static final int emotion_custom_item = 1090715650;
        public static final int emotion_custom_list_activity = 1090715651;
        public static final int emotion_custom_list_header = 1090715652;
        public static final int emotion_detail_activity = 1090715653;
        public static final int emotion_download_item = 1090715654;
        public static final int emotion_download_list_activity = 1090715655;
        public static final int emotion_input = 1090715656;
        public static final int emotion_manager_activity = 1090715657;
        public static final int emotion_manager_item = 1090715658;
        public static final int emotion_manager_list_footer = 1090715659;
        public static final int emotion_manager_list_header = 1090715660;
        public static final int emotion_panel = 1090715661;
        public static final int emotion_preview_activity = 1090715662;
        public static final int emotion_sort_activity = 1090715663;
        public static final int emotion_sort_item = 1090715664;
        public static final int emotion_store_activity = 1090715665;
        public static final int emotion_store_header = 1090715666;
        public static final int emotion_store_item = 1090715667;
        public static final int emotion_tab_item = 1090715668;
        public static final int layout_emotion = 1090715669;
        public static final int line = 1090715670;
        public static final int line_footer = 1090715671;
    }

    public static final class string {
        public static final int add_emotion = 1090846720;
        public static final int add_fail = 1090846721;
        public static final int add_success = 1090846722;
        public static final int app_name = 1090846778;
        public static final int cancel = 1090846723;
        public static final int cancel_download = 1090846724;
        public static final int cant_select_more = 1090846725;
        public static final int comfirm = 1090846726;
        public static final int complete = 1090846727;
        public static final int del_emotion = 1090846728;
        public static final int delete = 1090846729;
        public static final int detail_title = 1090846730;
        public static final int download = 1090846731;
        public static final int download_error_tips = 1090846732;
        public static final int download_list = 1090846733;
        public static final int download_tips = 1090846734;
        public static final int downloaded = 1090846735;
        public static final int edit = 1090846736;
        public static final int emotion = 1090846737;
        public static final int emotion_badge = 1090846779;
        public static final int emotion_duplicate = 1090846738;
        public static final int emotion_make = 1090846780;
        public static final int emotion_sort_title = 1090846739;
        public static final int emotion_stickers = 1090846740;
        public static final int emotion_too_big = 1090846741;
        public static final int exchange = 1090846742;
        public static final int forward = 1090846743;
        public static final int forword = 1090846744;
        public static final int free = 1090846745;
        public static final int goto_maker = 1090846746;
        public static final int live_time = 1090846747;
        public static final int load_fail = 1090846748;
        public static final int long_click_preview = 1090846749;
        public static final int manage_tips = 1090846750;
        public static final int max_select_num = 1090846751;
        public static final int my_custom_emotion = 1090846752;
        public static final int my_emotion = 1090846753;
        public static final int no_live_time = 1090846754;
        public static final int no_network_status = 1090846755;
        public static final int no_sort = 1090846756;
        public static final int not_wifi_status = 1090846757;
        public static final int pause = 1090846758;
        public static final int personal_emotion_desc = 1090846781;
        public static final int personal_emotion_name = 1090846782;
        public static final int preview = 1090846759;
        public static final int remove = 1090846760;
        public static final int saleout = 1090846761;
        public static final int saved = 1090846762;
        public static final int score_download = 1090846763;
        public static final int score_download_confirm = 1090846764;
        public static final int search_emotion = 1090846783;
        public static final int send = 1090846784;
        public static final int sent = 1090846765;
        public static final int share = 1090846785;
        public static final int share_title = 1090846766;
        public static final int sort = 1090846767;
        public static final int sort_tips = 1090846768;
        public static final int start_sync = 1090846769;
        public static final int stop_sync = 1090846770;
        public static final int sync_process_text = 1090846771;
        public static final int sync_tip = 1090846772;
        public static final int tips = 1090846773;
        public static final int too_bigger = 1090846774;
        public static final int total_count = 1090846775;
        public static final int use = 1090846776;
        public static final int wifi_status = 1090846777;
    }

    public static final class style {
        public static final int AppBaseTheme = 1091108864;
        public static final int AppTheme = 1091108865;
        public static final int BlockLineStyle = 1091108866;
        public static final int ItemIconStyle = 1091108867;
        public static final int ItemLineStyle = 1091108868;
        public static final int ItemNameStyle = 1091108869;
        public static final int TransparentNoAnimationTheme = 1091108870;
        public static final int tallerBarStyle = 1091108871;
    }

    public static final class styleable {
        public static final int[] EmoiDragSortListView = new int[]{1090584576};
        public static final int EmoiDragSortListView_emoi_drag_id = 0x00000000;
    }
}
