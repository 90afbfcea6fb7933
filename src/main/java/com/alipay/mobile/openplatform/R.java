package com.alipay.mobile.openplatform;

public final class R {
    public static final class color {
        public static final int colorWhite = 839188480;
        public static final int fast_login_text_disable = 839188481;
        public static final int list_select_color2 = 839188482;
        public static final int protocol_link_color = 839188483;
    }

    public static final class layout {
        public static final int activity_authorization_protocol = 839057408;
        public static final int activity_request_authorization = 839057409;
        public static final int insert_app_activity = 839057410;
        public static final int openplatform_show = 839057411;
        public static final int openplatform_tool = 839057412;
    }

    public static final class string {
        public static final int app_authorize = 839122944;
        public static final int app_size_label = 839122945;
        public static final int app_version_label = 839122946;
        public static final int auth_request_check_protocol = 839122947;
        public static final int auth_request_info1 = 839122948;
        public static final int auth_request_info2 = 839122949;
        public static final int checked_protocol = 839122950;
        public static final int download = 839122951;
        public static final int download_install_app = 839122952;
        public static final int downloading = 839122953;
        public static final int downloadzhong = 839122954;
        public static final int enter_app = 839122955;
        public static final int fast_login_title = 839122956;
        public static final int installing = 839122957;
        public static final int load_fail = 839122958;
        public static final int open = 839122959;
        public static final int open_app = 839122960;
        public static final int openplatform_apkapp_goto_login = 839122961;
        public static final int openplatform_app_hint = 839122962;
        public static final int openplatform_appdetailactivity_fetching_data = 839122963;
        public static final int openplatform_appdetailactivity_network_error = 839122964;
        public static final int openplatform_appdetailactivity_system_error = 839122965;
        public static final int openplatform_appdetailactivity_try_again = 839122966;
        public static final int openplatform_appdetailactivity_username_not_match = 839122967;
        public static final int openplatform_appmanageservice_startapp_fail = 839122968;
        public static final int openplatform_appmanageservice_update = 839122969;
        public static final int openplatform_appstore_authorization_failure = 839122970;
        public static final int openplatform_appstore_quit_authorization = 839122971;
        public static final int openplatform_exdownload = 839122972;
        public static final int openplatform_exdownload_finished = 839122973;
        public static final int openplatform_exdownload_percent_title = 839122974;
        public static final int openplatform_exdownloadservice_fail = 839122975;
        public static final int openplatform_exdownloadservice_no = 839122976;
        public static final int openplatform_exdownloadservice_quit = 839122977;
        public static final int openplatform_exdownloadservice_yes = 839122978;
        public static final int openplatform_fast_login_app_quit = 839122979;
        public static final int openplatform_fast_login_app_update = 839122980;
        public static final int openplatform_fast_login_app_updating = 839122981;
        public static final int openplatform_fast_login_list_footer = 839122982;
        public static final int openplatform_nativeapp_start_fail = 839122983;
        public static final int openplatform_stage_hint = 839122984;
        public static final int openplatform_stage_secstage = 839122985;
        public static final int openplatform_tool_app = 839122986;
        public static final int openplatform_tool_bug_me = 839122987;
        public static final int openplatform_exdownload_cancel = 839122996;
        public static final int openplatform_tool_launch = 839122997;
        public static final int openplatform_tool_nebula_app_dev = 839122998;
        public static final int openplatform_tool_stage_refresh = 839122988;
        public static final int openplatform_tool_stage_rpc = 839122989;
        public static final int openplatform_tool_stage_toast = 839122990;
        public static final int openplatform_tool_test_api = 839122999;
        public static final int openplatform_tool_title = 839122991;
        public static final int openplatform_tool_toast_appid = 839122992;
        public static final int openplatform_tool_toast_stage = 839122993;
        public static final int update_app = 839122994;
        public static final int updateing = 839122995;
    }

    public static final class id {
        public static final int action_bar = 839385093;
        public static final int add_fl = 839385106;
        public static final int app_text = 839385097;
        public static final int authorization_button = 839385091;
        public static final int authorization_title = 839385090;
        public static final int bottom_line = 839385105;
        public static final int bug_me = 839385103;
        public static final int check_button = 839385089;
        public static final int get_app = 839385098;
        public static final int get_stage = 839385100;
        public static final int launch_app_tv = 839385095;
        public static final int launch_bt = 839385096;
        public static final int nebula_dev = 839385104;
        public static final int rpc_stage = 839385102;
        public static final int show_text = 839385094;
        public static final int stage_refreshtime = 839385101;
        public static final int stage_text = 839385099;
        public static final int to_auth_protocal = 839385092;
        public static final int web_container = 839385088;
    }
}
