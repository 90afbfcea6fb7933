package com.alipay.android.phone.seauthenticator.iotauth.recommend;

public final class R {
    /**
     * Resource ids for views. Values fill 0x3f090000 to 0x3f09002a with no gaps or repeats, but the
     * lines are not in numeric order, so check the whole list before giving a new id a value.
     */
    public static final class id {
        public static final int activity_face_auth = 0x3f090000;
        public static final int btCancel = 0x3f090001;
        public static final int btPsw = 0x3f090002;
        public static final int faceview = 0x3f090003;
        public static final int openFPay = 0x3f090006;
        public static final int highLightText = 0x3f090007;
        public static final int titlebar = 0x3f090008;
        public static final int activity_local_face_test = 0x3f090009;
        public static final int btn_secdata = 0x3f09000a;
        public static final int btn_status = 0x3f09000b;
        public static final int btn_enroll = 0x3f09000c;
        public static final int btn_detect = 0x3f09000d;
        public static final int btn_verify = 0x3f09000e;
        public static final int btn_dereg = 0x3f09000f;
        public static final int btn_cancel = 0x3f090010;
        public static final int btn_upgrade = 0x3f090011;
        public static final int btn_get_haversion = 0x3f090012;
        public static final int btn_get_deviceid = 0x3f090013;
        public static final int btn_get_cellinfo = 0x3f090014;
        public static final int btn_update = 0x3f090015;
        public static final int layoutFrame = 0x3f090016;
        public static final int ivFrame = 0x3f090017;
        public static final int ivFace = 0x3f090018;
        public static final int ivFrameChecking = 0x3f090019;
        public static final int ivStar1 = 0x3f09001a;
        public static final int ivStar3 = 0x3f09001b;
        public static final int facetip = 0x3f09001d;
        public static final int alipay_msp_hd_dialog_icon = 0x3f09001e;
        /**
         * Out of numeric order: 0x3f09001c sits between ivStar3 and facetip, just as hint_pic and its
         * neighbour at the end fill 0x3f090004 and 0x3f090005.
         */
        public static final int ivStar2 = 0x3f09001c;
        public static final int alipay_msp_hd_dialog_tips = 0x3f090020;
        public static final int alipay_msp_hd_dialog_spliter = 0x3f090021;
        public static final int alipay_msp_hd_dialog_loading = 0x3f09001f;
        public static final int alipay_msp_hd_dialog_cancel = 0x3f090022;
        public static final int alipay_msp_hd_dialog_divider = 0x3f090023;
        public static final int alipay_msp_hd_dialog_pwd = 0x3f090024;
        public static final int fp_fullview_dialog_close = 0x3f090025;
        public static final int fp_fullview_dialog_cancel = 0x3f090026;
        public static final int fp_fullview_dialog_tips = 0x3f090027;
        public static final int fp_normal_auth_title_reason = 0x3f090029;
        public static final int fp_normal_auth_icon_reason = 0x3f090028;
        public static final int fp_normal_auth_btn_cancel = 0x3f09002a;
        public static final int activity_finger_auth_recommend = 0x3f090004;
        public static final int hint_pic = 0x3f090005;
    }

    /**
     * Seven layout ids, 0x3f030000 to 0x3f030006, each used once and not declared in numeric order.
     */
    public static final class layout {
        public static final int activity_face_auth = 0x3f030000;
        public static final int braletro_hdpay_dialog_layout = 0x3f030004;
        public static final int face_check = 0x3f030003;
        public static final int activity_local_face_test = 0x3f030002;
        public static final int fp_normal_auth_layout = 0x3f030006;
        public static final int fp_fullview_dialog_layout = 0x3f030005;
        public static final int activity_finger_auth_recommend = 0x3f030001;
    }

    /**
     * Fourteen string ids filling 0x3f050000 to 0x3f05000d. fp_auth_cancel takes 0x3f050002 and
     * face_auth_fail takes 0x3f05000d.
     */
    public static final class string {
        public static final int face_cancel = 0x3f050000;
        public static final int face_password = 0x3f050001;
        public static final int face_auth_fail = 0x3f05000d;
        public static final int fp_auth_failure = 0x3f050003;
        public static final int fp_auth_need_upgrade = 0x3f050004;
        public static final int fp_auth_not_match = 0x3f050005;
        public static final int fp_auth_over_count = 0x3f050006;
        public static final int fp_auth_processing = 0x3f050007;
        public static final int fp_auth_start_title = 0x3f050008;
        public static final int fp_auth_success = 0x3f05000a;
        public static final int fp_auth_succ_uploading = 0x3f050009;
        public static final int fp_auth_timeout = 0x3f05000b;
        public static final int fp_auth_title_reset_pwd = 0x3f05000c;
        public static final int fp_auth_cancel = 0x3f050002;
    }
}
