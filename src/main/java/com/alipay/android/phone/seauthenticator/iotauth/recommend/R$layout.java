/*
 * Layout resource ids, all with package byte 0x3f and type byte 0x03. The seven entries cover 0x00
 * to 0x06 once each, declared out of order.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

public final class R$layout
{

    public static final int activity_face_auth = 0x3f030000;
    public static final int braletro_hdpay_dialog_layout = 0x3f030004;
    public static final int face_check = 0x3f030003;
    public static final int activity_local_face_test = 0x3f030002;
    public static final int fp_normal_auth_layout = 0x3f030006;
    public static final int fp_fullview_dialog_layout = 0x3f030005;
    public static final int activity_finger_auth_recommend = 0x3f030001;
}
