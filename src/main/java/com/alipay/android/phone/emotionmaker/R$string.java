/*
 * Holds integer ids of the emotion maker's localized text, looked up through getString. The
 * capture activity uses select_photo_finish for the photo picker's done button, and
 * permission_tips, request_permission_failed and OK for the alert shown when camera permission is
 * refused.
 */
package com.alipay.android.phone.emotionmaker;

public final class R$string
{

    public static final int request_permission_failed = 0x20e4000e;
    public static final int permission_tips = 0x20e4000d;
    public static final int emotion_maker_title = 0x20e40000;
    public static final int emotion_icon_title = 0x20e40003;
    public static final int emotion_preparing = 0x20e40004;
    public static final int emotion_save_failed = 0x20e40006;
    public static final int OK = 0x20e40001;
    public static final int download_error_tips = 0x20e40002;
    public static final int emotion_remake = 0x20e40005;
    public static final int emotion_save_success = 0x20e40007;
    public static final int emotion_saving = 0x20e40008;
    public static final int emotion_send = 0x20e40009;
    public static final int emotion_to_save = 0x20e4000a;
    public static final int init_rpc_faild_tips = 0x20e4000b;
    public static final int open_camera_faild = 0x20e4000c;
    public static final int select_photo_finish = 0x20e4000f;
    public static final int tips_take_pic_error = 0x20e40010;
    public static final int try_again = 0x20e40011;
    public static final int unzip_error_tips = 0x20e40012;
}
