/*
 * Gives each string entry a fixed int id as a compile-time constant. Ids run from 0x7b060000 to
 * 0x7b06002e, which is 47 entries, rising by one per name in character order. Values are inlined
 * into referencing classes at compile time, so those classes need recompiling to see any change.
 */
package com.ant.phone.airecognize;

/**
 * Final with only static fields, so it is a namespace of string ids, not an object.
 */
public final class R$string {

    public static final int ai_recognizing_tip = 0x7b060000;
    /**
     * capture sorts ahead of capture_rect_tip because a shorter prefix comes first, so they take
     * 0x01 and 0x02.
     */
    public static final int capture = 0x7b060001;
    public static final int capture_rect_tip = 0x7b060002;
    public static final int clear_water_mark = 0x7b060003;
    public static final int confirm = 0x7b060004;
    public static final int credit_tip = 0x7b060005;
    public static final int filter_name_heibai = 0x7b060006;
    public static final int filter_name_rixi = 0x7b060007;
    public static final int filter_name_tianmei = 0x7b060008;
    public static final int filter_name_yuanpian = 0x7b060009;
    public static final int flashlight_closed = 0x7b06000a;
    public static final int flashlight_opend = 0x7b06000b;
    public static final int image_quality_low = 0x7b06000c;
    /**
     * latest_14day_video comes before latest_used because '1' sorts below 'u'.
     */
    public static final int latest_14day_video = 0x7b06000d;
    public static final int latest_used = 0x7b06000e;
    public static final int loadingview_loadingText = 0x7b06000f;
    public static final int no_face_detected = 0x7b060010;
    public static final int open_filter_panel = 0x7b060011;
    public static final int open_water_mark_panel = 0x7b060012;
    public static final int record_again = 0x7b060013;
    public static final int record_video = 0x7b060014;
    public static final int remove_filter_panel = 0x7b060015;
    public static final int remove_guide = 0x7b060016;
    public static final int remove_water_mark_panel = 0x7b060017;
    public static final int str_add_one_more = 0x7b060018;
    public static final int str_done = 0x7b060019;
    public static final int switch_to_back_camera = 0x7b06001a;
    public static final int switch_to_front_camera = 0x7b06001b;
    /**
     * The tips_ names form one contiguous run from 0x1c to 0x27, with tips_beauty_off before
     * tips_beauty_on since 'f' is below 'n'.
     */
    public static final int tips_beauty_off = 0x7b06001c;
    public static final int tips_beauty_on = 0x7b06001d;
    public static final int tips_camera_error = 0x7b06001e;
    public static final int tips_leave_to_cancel = 0x7b06001f;
    public static final int tips_mic_error = 0x7b060020;
    public static final int tips_press_to_record = 0x7b060021;
    public static final int tips_record_too_short = 0x7b060022;
    public static final int tips_sdcard_error = 0x7b060023;
    public static final int tips_sdcard_not_enough = 0x7b060024;
    public static final int tips_take_pic_error = 0x7b060025;
    public static final int tips_unable_to_flush = 0x7b060026;
    public static final int tips_up_to_cancel = 0x7b060027;
    public static final int turn_off_beauty = 0x7b060028;
    public static final int turn_off_flash = 0x7b060029;
    public static final int turn_on_beauty = 0x7b06002a;
    public static final int turn_on_flash = 0x7b06002b;
    public static final int use_photo = 0x7b06002c;
    /**
     * video precedes video_tips_double_click as its prefix; the latter ends the table at offset
     * 0x2e, which is 46.
     */
    public static final int video = 0x7b06002d;
    public static final int video_tips_double_click = 0x7b06002e;
}
