/*
 * Integer view-id constants in Android's 0xPPTTEEEE resource form. Every value shares package byte
 * 0x3f and type byte 0x09. The low entry part runs from 0x00 to 0x2a, with each value used exactly
 * once across the 43 fields. Declaration order does not follow entry order, so check values rather
 * than counting lines.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

public final class R$id
{

    /**
     * Shares its name with the layout constant activity_face_auth, but the type byte (0x09 here,
     * 0x03 there) keeps the two values distinct.
     */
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
     * ivStar2 holds entry 0x1c, between ivStar3 (0x1b) and facetip (0x1d), although it is declared
     * after both. Any added id must keep every value unique.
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
    /**
     * Entries 0x04 and 0x05 are declared last. The next unused entry in this range is 0x2b.
     */
    public static final int activity_finger_auth_recommend = 0x3f090004;
    public static final int hint_pic = 0x3f090005;
}
