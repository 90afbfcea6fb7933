package com.alipay.android.phone.wallet.sharetoken;

/**
 * Resource ids of the share token module (package byte 0x53), the same values as ShareTokenR under
 * the usual R names.
 */
public final class R {
    public static final class dimen {
        public static final int qr_pic_size = 0x53050000;
    }

    public static final class drawable {
        public static final int alert_content_bg = 0x53020000;
        public static final int copy_success_mark = 0x53020001;
        public static final int df_common_icon = 0x53020002;
        public static final int df_icon_image = 0x53020003;
        public static final int df_top_image = 0x53020004;
        public static final int pic_share_tip = 0x53020005;
        public static final int searchcode_blue_line_bg = 0x53020006;
        public static final int searchcode_line_bg = 0x53020007;
        public static final int searchcode_line_bottom_bg = 0x53020008;
        public static final int searchcode_line_left_bg = 0x53020009;
        public static final int searchcode_line_right_bg = 0x5302000A;
        public static final int searchcode_line_white_bg = 0x5302000B;
        public static final int share_pic_btn_bg = 0x5302000C;
        public static final int token_buttom_corner = 0x5302000D;
        public static final int token_dlg_bg = 0x5302000E;
        public static final int token_get_top_content = 0x5302000F;
        public static final int token_text_bg = 0x53020010;
        public static final int wm_zhi_bg = 0x53020011;
        public static final int wm_zhi_icon = 0x53020012;
    }

    public static final class id {
        public static final int ll_content_layout = 0x53080000;
        public static final int btn_action = 0x53080001;
        public static final int ll_complaint = 0x53080002;
        public static final int tv_complain_desc = 0x53080003;
        public static final int iv_close = 0x53080004;
        public static final int top = 0x53080005;
        public static final int content = 0x53080006;
        public static final int iv_top_image = 0x53080007;
        public static final int cross_ctrl_layout = 0x53080008;
        public static final int cross_ctrl = 0x53080009;
        public static final int iv_icon = 0x5308000A;
        public static final int tv_title = 0x5308000B;
        public static final int tv_desc = 0x5308000C;
        public static final int btn1 = 0x5308000D;
        public static final int span = 0x5308000E;
        public static final int btn2 = 0x5308000F;
        public static final int alert_content = 0x53080010;
        public static final int ok = 0x53080011;
        public static final int tv_expired_desc = 0x53080012;
        public static final int searchCodeCancelIcon = 0x53080013;
        public static final int searchCodeTitleTxt = 0x53080014;
        public static final int searchCodeContentTxt = 0x53080015;
        public static final int searchCodeBottomLly = 0x53080016;
        public static final int searchCodePasteQQTxt = 0x53080017;
        public static final int searchCodePasteLineV = 0x53080018;
        public static final int searchCodePasteWXTxt = 0x53080019;
        public static final int title = 0x5308001A;
        public static final int close = 0x5308001B;
        public static final int ll_root_layout = 0x5308001C;
        public static final int iv_pic_main_pic = 0x5308001D;
        public static final int tv_pic_title = 0x5308001E;
        public static final int iv_pic_qr_pic = 0x5308001F;
        public static final int tv_pic_desc = 0x53080020;
        public static final int iv_tip_pic = 0x53080021;
        public static final int iv_main_pic = 0x53080022;
        public static final int iv_qr_pic = 0x53080023;
        public static final int zhi_icon = 0x53080024;
        public static final int layout_close = 0x53080025;
    }

    public static final class layout {
        public static final int activity_get_pic_share_token = 0x53030000;
        public static final int activity_get_share_token = 0x53030001;
        public static final int activity_get_share_token_alert = 0x53030002;
        public static final int activity_send_pic_token = 0x53030003;
        public static final int activity_send_searchcode_token = 0x53030004;
        public static final int activity_send_text_token = 0x53030005;
        public static final int pic_layout_combine = 0x53030006;
        public static final int pic_layout_main_big_pic = 0x53030007;
        public static final int pic_layout_main_combine = 0x53030008;
        public static final int pic_layout_only_pic = 0x53030009;
        public static final int wm_get_share_token = 0x5303000A;
    }

    public static final class string {
        public static final int cancel = 0x53040000;
        public static final int chakan = 0x53040001;
        public static final int copy_to_qq = 0x53040002;
        public static final int copy_to_weixin = 0x53040003;
        public static final int konw = 0x53040004;
        public static final int send_token_dlg_title = 0x53040005;
        public static final int start_failed = 0x53040006;
        public static final int token_failed_ok = 0x53040007;
        public static final int zhi_token = 0x53040008;
        public static final int check_it = 0x53040009;
        public static final int close = 0x5304000A;
        public static final int complaint_ensure = 0x5304000B;
        public static final int ok = 0x5304000C;
        public static final int send_pic_to_qq = 0x5304000D;
        public static final int send_pic_to_weixin = 0x5304000E;
        public static final int str_has_saved_pic = 0x5304000F;
        public static final int str_yuan = 0x53040010;
    }
}
