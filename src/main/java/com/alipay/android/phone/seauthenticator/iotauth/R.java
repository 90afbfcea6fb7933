package com.alipay.android.phone.seauthenticator.iotauth;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R {
    public static final class attr {
        public attr() {
            // Boolean.FALSE unboxes to false, so this branch never runs.
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }
    }

    public static final class id {
        public static final int activity_face_auth = 1057554432;
        public static final int activity_finger_auth_recommend = 1057554436;
        public static final int activity_local_face_test = 1057554441;
        public static final int alipay_msp_hd_dialog_cancel = 1057554466;
        public static final int alipay_msp_hd_dialog_divider = 1057554467;
        public static final int alipay_msp_hd_dialog_icon = 1057554462;
        public static final int alipay_msp_hd_dialog_loading = 1057554463;
        public static final int alipay_msp_hd_dialog_pwd = 1057554468;
        public static final int alipay_msp_hd_dialog_spliter = 1057554465;
        public static final int alipay_msp_hd_dialog_tips = 1057554464;
        public static final int btCancel = 1057554433;
        public static final int btPsw = 1057554434;
        public static final int btn_cancel = 1057554448;
        public static final int btn_dereg = 1057554447;
        public static final int btn_detect = 1057554445;
        public static final int btn_enroll = 1057554444;
        public static final int btn_get_cellinfo = 1057554452;
        public static final int btn_get_deviceid = 1057554451;
        public static final int btn_get_haversion = 1057554450;
        public static final int btn_secdata = 1057554442;
        public static final int btn_status = 1057554443;
        public static final int btn_update = 1057554453;
        public static final int btn_upgrade = 1057554449;
        public static final int btn_verify = 1057554446;
        public static final int facetip = 1057554461;
        public static final int faceview = 1057554435;
        public static final int fp_fullview_dialog_cancel = 1057554470;
        public static final int fp_fullview_dialog_close = 1057554469;
        public static final int fp_fullview_dialog_tips = 1057554471;
        public static final int fp_normal_auth_btn_cancel = 1057554474;
        public static final int fp_normal_auth_icon_reason = 1057554472;
        public static final int fp_normal_auth_title_reason = 1057554473;
        public static final int highLightText = 1057554439;
        public static final int hint_pic = 1057554437;
        public static final int ivFace = 1057554456;
        public static final int ivFrame = 1057554455;
        public static final int ivFrameChecking = 1057554457;
        public static final int ivStar1 = 1057554458;
        public static final int ivStar2 = 1057554460;
        public static final int ivStar3 = 1057554459;
        public static final int layoutFrame = 1057554454;
        public static final int openFPay = 1057554438;
        public static final int titlebar = 1057554440;
    }

    public static final class layout {
        public static final int activity_face_auth = 1057161216;
        public static final int activity_finger_auth_recommend = 1057161217;
        public static final int activity_local_face_test = 1057161218;
        public static final int face_check = 1057161219;
        public static final int braletro_hdpay_dialog_layout = 1057161220;
        public static final int fp_fullview_dialog_layout = 1057161221;
        public static final int fp_normal_auth_layout = 1057161222;
    }

    public static final class string {
        public static final int face_auth_fail = 1057292301;
        public static final int face_cancel = 1057292288;
        public static final int face_password = 1057292289;
        public static final int fp_auth_cancel = 1057292290;
        public static final int fp_auth_failure = 1057292291;
        public static final int fp_auth_need_upgrade = 1057292292;
        public static final int fp_auth_not_match = 1057292293;
        public static final int fp_auth_over_count = 1057292294;
        public static final int fp_auth_processing = 1057292295;
        public static final int fp_auth_start_title = 1057292296;
        public static final int fp_auth_succ_uploading = 1057292297;
        public static final int fp_auth_success = 1057292298;
        public static final int fp_auth_timeout = 1057292299;
        public static final int fp_auth_title_reset_pwd = 1057292300;
    }

    public R() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
