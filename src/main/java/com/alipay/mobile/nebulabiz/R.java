package com.alipay.mobile.nebulabiz;

public final class R
{
    public static final class attr
    {
        public static final int lottie_autoPlay = 687931393;
        public static final int lottie_cacheStrategy = 687931398;
        public static final int lottie_colorFilter = 687931399;
        public static final int lottie_enableMergePathsForKitKatAndAbove = 687931397;
        public static final int lottie_fileName = 687931392;
        public static final int lottie_imageAssetsFolder = 687931395;
        public static final int lottie_loop = 687931394;
        public static final int lottie_progress = 687931396;
        public static final int lottie_scale = 687931400;
    }

    public static final class color
    {
        public static final int H5_AU_COLOR_SEARCH_INPUT_HINT = 688259072;
        public static final int H5_AU_COLOR_SEARCH_INPUT_ICON = 688259073;
    }

    public static final class drawable
    {
        public static final int h5_au_dialog_bg_blue = 687996928;
        public static final int h5_au_dialog_bg_white = 687996929;
        public static final int h5_au_dialog_close = 687996930;
        public static final int h5_auth_logo = 687996931;
        public static final int h5_list_dialog_item_single = 687996932;
        public static final int h5_list_dialog_item_single_press = 687996933;
        public static final int h5_network_error = 687996934;
        public static final int h5_no_network = 687996935;
        public static final int h5_search_bg = 687996936;
        public static final int h5_search_original = 687996937;
        public static final int list_dialog_item_bg = 687996938;
    }

    public static final class id
    {
        public static final int h5_ant_loading_view = 688324632;
        public static final int h5_audialog_banner_bg = 688324618;
        public static final int h5_audialog_banner_close = 688324616;
        public static final int h5_audialog_banner_container = 688324614;
        public static final int h5_audialog_banner_title = 688324617;
        public static final int h5_audialog_banner_title_container = 688324615;
        public static final int h5_audialog_container = 688324613;
        public static final int h5_audialog_content_auth_content = 688324622;
        public static final int h5_audialog_content_auth_isv_tip = 688324624;
        public static final int h5_audialog_content_auth_protocol = 688324626;
        public static final int h5_audialog_content_auth_realcontent = 688324623;
        public static final int h5_audialog_content_auth_title = 688324620;
        public static final int h5_audialog_content_container = 688324619;
        public static final int h5_audialog_footer_confirm = 688324629;
        public static final int h5_audialog_footer_container = 688324627;
        public static final int h5_audialog_footer_reject = 688324628;
        public static final int h5_search_bar = 688324633;
        public static final int horizontal_divider1 = 688324621;
        public static final int horizontal_divider2 = 688324625;
        public static final int keyboard_container = 688324630;
        public static final int lottie_animation_view = 688324631;
        public static final int lottie_layer_name = 688324611;
        public static final int my_longclickdialog_itemtxt = 688324612;
        public static final int none = 688324608;
        public static final int strong = 688324610;
        public static final int weak = 688324609;
    }

    public static final class layout
    {
        public static final int h5_auth_dialog = 688062464;
        public static final int h5_keyboard_container = 688062465;
        public static final int h5_lottie_animation_view = 688062466;
        public static final int h5_lottie_pull_header = 688062467;
        public static final int h5_search_bar = 688062468;
    }

    public static final class raw
    {
        public static final int h5_lottie_errorpage = 688128000;
    }

    public static final class string
    {
        public static final int add_favorites_failed = 688193536;
        public static final int add_favorites_success = 688193537;
        public static final int cancel = 688193538;
        public static final int canceldownload = 688193539;
        public static final int dec_qrcode = 688193540;
        public static final int download = 688193541;
        public static final int downloadfail = 688193542;
        public static final int downloading = 688193543;
        public static final int downloadsuccess = 688193544;
        public static final int favoriteurl = 688193545;
        public static final int getcontact_failed_auth = 688193596;
        public static final int h5_app_update_data = 688193546;
        public static final int h5_cancel = 688193597;
        public static final int h5_choose_album = 688193598;
        public static final int h5_download_warn = 688193599;
        public static final int h5_download_warn_not_wifi = 688193600;
        public static final int h5_download_warn_title = 688193601;
        public static final int h5_error_app_msg = 688193547;
        public static final int h5_error_getAppInfo = 688193602;
        public static final int h5_error_message = 688193603;
        public static final int h5_error_page_check_network = 688193548;
        public static final int h5_error_page_clear_cache = 688193549;
        public static final int h5_error_page_clear_cache_confirm = 688193550;
        public static final int h5_error_page_clear_cache_success = 688193551;
        public static final int h5_error_page_feedback = 688193552;
        public static final int h5_error_page_loading_failed = 688193553;
        public static final int h5_error_page_refresh = 688193554;
        public static final int h5_error_page_reopen_network = 688193555;
        public static final int h5_error_page_reopen_wifi = 688193556;
        public static final int h5_error_page_repair = 688193557;
        public static final int h5_file_notFound = 688193604;
        public static final int h5_install_warn = 688193605;
        public static final int h5_list_empty = 688193606;
        public static final int h5_no_right = 688193607;
        public static final int h5_no_right_invoke = 688193608;
        public static final int h5_photo = 688193609;
        public static final int h5_scheme_open = 688193558;
        public static final int h5_scheme_open_dft_tip = 688193559;
        public static final int h5_scheme_open_tip = 688193560;
        public static final int h5_shareurl = 688193561;
        public static final int h5_shortcut_bad_param = 688193610;
        public static final int h5_shortcut_is_create = 688193611;
        public static final int h5_shortcut_no_activity = 688193612;
        public static final int h5_shortcut_not_support = 688193613;
        public static final int h5_shortcut_use_cancel = 688193614;
        public static final int h5_update_again = 688193562;
        public static final int h5_update_fail = 688193563;
        public static final int h5_update_loading = 688193564;
        public static final int h5_upload_file = 688193615;
        public static final int h5_video = 688193616;
        public static final int inputsafe = 688193565;
        public static final int install = 688193617;
        public static final int invalidparam = 688193566;
        public static final int locate_failed = 688193567;
        public static final int locate_failed_auth = 688193568;
        public static final int locate_failed_gps = 688193569;
        public static final int locate_net_error = 688193570;
        public static final int locate_timeout = 688193571;
        public static final int locationmsg = 688193572;
        public static final int locationnegbtn = 688193573;
        public static final int locationposbtn = 688193574;
        public static final int logoutfail = 688193575;
        public static final int long_string_error = 688193576;
        public static final int lossparam = 688193577;
        public static final int nav_share = 688193578;
        public static final int networkbusi = 688193579;
        public static final int norightinvoke = 688193580;
        public static final int not_get_value = 688193581;
        public static final int notagreeuseloc = 688193582;
        public static final int ok = 688193583;
        public static final int ppdownload = 688193584;
        public static final int registerfail = 688193585;
        public static final int rpc_exception = 688193586;
        public static final int rpc_exception_message = 688193587;
        public static final int save_failed = 688193618;
        public static final int save_image_failed = 688193588;
        public static final int save_image_to = 688193589;
        public static final int save_to_phone = 688193590;
        public static final int send_to_contact = 688193591;
        public static final int send_to_favorites = 688193592;
        public static final int startdownload = 688193593;
        public static final int syncupfail = 688193594;
        public static final int whetherdownload = 688193595;
        public static final int wifidownload = 688193619;
    }

    public static final class style
    {
        public static final int AppThemeNew = 688390144;
        public static final int TransparentNoAnimationTheme = 688390145;
        public static final int h5noTitleTransBgDialogStyle = 688390146;
    }

    public static final class styleable
    {
        public static final int[] LottieAnimationView = { 687931392, 687931393, 687931394, 687931395, 687931396, 687931397, 687931398, 687931399, 687931400 };
        public static final int LottieAnimationView_lottie_autoPlay = 1;
        public static final int LottieAnimationView_lottie_cacheStrategy = 6;
        public static final int LottieAnimationView_lottie_colorFilter = 7;
        public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 5;
        public static final int LottieAnimationView_lottie_fileName = 0;
        public static final int LottieAnimationView_lottie_imageAssetsFolder = 3;
        public static final int LottieAnimationView_lottie_loop = 2;
        public static final int LottieAnimationView_lottie_progress = 4;
        public static final int LottieAnimationView_lottie_scale = 8;
    }
}
