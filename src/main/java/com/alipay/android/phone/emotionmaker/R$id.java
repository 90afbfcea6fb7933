/*
 * Holds integer view ids for the emotion maker's layouts, which activities pass to findViewById
 * and compare in their click and check handlers.
 */
package com.alipay.android.phone.emotionmaker;

public final class R$id
{

    public static final int toast_container = 0x20e7001c;
    public static final int top_container = 0x20e70010;
    public static final int take_photo_mode_container = 0x20e70001;
    public static final int bottom_container = 0x20e70003;
    public static final int btn_takePicture = 0x20e70005;
    public static final int footer_button = 0x20e70024;
    public static final int emotion_maker_thumbnail = 0x20e70019;
    public static final int error_view = 0x20e70018;
    public static final int btn_importPhoto = 0x20e70004;
    public static final int message = 0x20e7001e;
    /**
     * RadioGroup whose checked child, one of img_head_mask_01 to 05, chooses the mask; the capture
     * activity attaches its listener before the first check.
     */
    public static final int img_head_mask_group = 0x20e70006;
    public static final int img_head_mask_01 = 0x20e70007;
    public static final int emotion_maker_gifview = 0x20e7001b;
    public static final int img_head_mask_05 = 0x20e7000b;
    public static final int footer_divider = 0x20e70020;
    public static final int emotion_maker_progress = 0x20e7001a;
    /**
     * The bottom edge of this view and the right edge of capture_mask_left_stroke give the
     * top-left corner where the face is cropped from the confirmed photo.
     */
    public static final int capture_mask_top_stroke = 0x20e7000e;
    public static final int save_button = 0x20e70028;
    public static final int icon_image = 0x20e70013;
    /**
     * Gesture image view that shows a taken or imported photo in the confirm state and supplies
     * the bitmap that is cropped and masked.
     */
    public static final int confirm_view = 0x20e70002;
    public static final int emotion_making = 0x20e70023;
    public static final int emotion_loading = 0x20e70021;
    public static final int capture_mask_container = 0x20e7000c;
    public static final int emotion_maker_head_list_view = 0x20e70016;
    public static final int img_head_mask_02 = 0x20e70008;
    public static final int save_container = 0x20e70026;
    public static final int capture_mask = 0x20e7000d;
    public static final int titleBar = 0x20e70015;
    public static final int capture_mask_left_stroke = 0x20e7000f;
    public static final int footer = 0x20e70022;
    public static final int emotion_saving = 0x20e70027;
    public static final int save_progress = 0x20e7001d;
    public static final int icon_title = 0x20e70014;
    /**
     * Frame that the capture activity adds each new camera preview surface into; its width and
     * height bound how photos are decoded.
     */
    public static final int capture_container = 0x20e70000;
    public static final int btn_switch_camera = 0x20e70012;
    public static final int emotion_maker_content = 0x20e70017;
    public static final int remake_button = 0x20e70025;
    public static final int emotion_sticker_list_view = 0x20e7001f;
    /**
     * In the confirm state this button returns to live preview; otherwise it finishes the capture
     * activity.
     */
    public static final int back_btn = 0x20e70011;
    public static final int img_head_mask_03 = 0x20e70009;
    public static final int img_head_mask_04 = 0x20e7000a;
}
