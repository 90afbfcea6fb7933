package com.alipay.mobile.ar;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int progressbar_bg = 673316864;
    }

    public static final class id {
        public static final int loading_view = 673513472;
    }

    public static final class layout {
        public static final int ar_view = 673382400;
    }

    public static final class string {
        public static final int camera_error_i_know = 673447936;
        public static final int camera_no_permission = 673447937;
        public static final int camera_open_error = 673447938;
        public static final int cancel = 673447939;
        public static final int confirm = 673447940;
        public static final int download_resource_notice = 673447941;
        public static final int go_on = 673447942;
        public static final int loading_txt = 673447943;
        public static final int qq_not_installed = 673447944;
        public static final int retry = 673447945;
        public static final int share = 673447946;
        public static final int video_upload_failed = 673447947;
        public static final int video_upload_success = 673447948;
        public static final int video_uploading = 673447949;
        public static final int wechat_not_installed = 673447950;
    }
}
