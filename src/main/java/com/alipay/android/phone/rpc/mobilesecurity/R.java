package com.alipay.android.phone.rpc.mobilesecurity;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int capture_default = 1375862784;
        public static final int feedback_icon_selector = 1375862785;
        public static final int feedback_tip_icon_normal = 1375862786;
        public static final int feedback_tip_icon_press = 1375862787;
        public static final int shortcut_barcode = 1375862788;
        public static final int shortcut_payee = 1375862789;
        public static final int shortcut_scan = 1375862790;
        public static final int shortcut_transfer = 1375862791;
    }

    public static final class id {
        public static final int icon = 1376059395;
        public static final int share = 1376059393;
        public static final int shareBg = 1376059392;
        public static final int shareText = 1376059394;
    }

    public static final class layout {
        public static final int feedback_floatlayer_portal = 1375928320;
    }

    public static final class string {
        public static final int default_push_title = 1375993857;
        public static final int detault_push_content = 1375993858;
        public static final int feedback_feedback = 1375993856;
        public static final int feedback_share = 1375993859;
        /**
         * 分享微信浮层-微信没安装
         */
        public static final int feedback_wechat_not_installed = 1375993860;
        /**
         * 截图
         */
        public static final int screen_shot = 1375993861;
        public static final int shortcut_barcode_longlabel = 1375993862;
        public static final int shortcut_barcode_shortlabel = 1375993863;
        public static final int shortcut_payee_longlabel = 1375993864;
        public static final int shortcut_payee_shortlabel = 1375993865;
        public static final int shortcut_scan_longlabel = 1375993866;
        public static final int shortcut_scan_shortlabel = 1375993867;
        public static final int shortcut_transfer_longlabel = 1375993868;
        public static final int shortcut_transfer_shortlabel = 1375993869;
    }
}
